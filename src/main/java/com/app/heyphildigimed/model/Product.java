/*
 * Holds a prepaid product's title, body text, price string and image. All four are set once, and
 * only title, body and price can be read back.
 */
package com.app.heyphildigimed.model;

/**
 * A prepaid product.
 */
public class Product {

    private String title;
    private String body;
    private String price;
    private String image;

    public Product(String title, String body, String price, String image) {
        this.title = title;
        this.body = body;
        this.price = price;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getPrice() {
        return price;
    }
}
