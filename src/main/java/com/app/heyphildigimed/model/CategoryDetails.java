/*
 * Pairs a merchant category's name with the address of its image. Both are stored as given and
 * only read back.
 */
package com.app.heyphildigimed.model;

/**
 * A merchant category with its image.
 */
public class CategoryDetails {

    private String category;
    private String imgUrl;

    public CategoryDetails(String category, String imgUrl) {
        this.category = category;
        this.imgUrl = imgUrl;
    }

    public String getCategory() {
        return category;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
