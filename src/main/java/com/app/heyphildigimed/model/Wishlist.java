/*
 * Holds one wishlisted product: its numeric id, name, model, price, image and description. In
 * MarketPlaceProducts the id is a String, but here productId is an int, so matching the two needs
 * a conversion. Every field is set once and has a getter.
 */
package com.app.heyphildigimed.model;

/**
 * A product on the member's wishlist.
 */
public class Wishlist {

    private int productId;
    private String name;
    private String model;
    private String price;
    private String image;
    private String description;

    public Wishlist(int productId, String name, String model, String price, String image, String description) {
        this.productId = productId;
        this.name = name;
        this.model = model;
        this.price = price;
        this.image = image;
        this.description = description;
    }

    public int getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public String getModel() {
        return model;
    }

    public String getPrice() {
        return price;
    }

    public String getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }
}
