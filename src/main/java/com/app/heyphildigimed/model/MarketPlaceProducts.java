/*
 * Holds one marketplace product: its id, name and price as strings, its image, and a wishlist
 * flag. Only the flag can change after construction, through setWishlisted, so a screen can move
 * the product on or off the wishlist without building a new object.
 */
package com.app.heyphildigimed.model;

/**
 * A marketplace product, with whether it is on the member's wishlist.
 */
public class MarketPlaceProducts {

    private String productId;
    private String name;
    private String price;
    private String image;
    private boolean wishlisted;

    public MarketPlaceProducts(String productId, String name, String price, String image, boolean wishlisted) {
        this.productId = productId;
        this.name = name;
        this.price = price;
        this.image = image;
        this.wishlisted = wishlisted;
    }

    public String getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getImage() {
        return image;
    }

    public boolean isWishlisted() {
        return wishlisted;
    }

    public void setWishlisted(boolean wishlisted) {
        this.wishlisted = wishlisted;
    }
}
