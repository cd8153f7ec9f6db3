/*
 * Holds one cart line as it was loaded. Quantity and line total are stored as given and never
 * recomputed, so total need not equal price times quantity. Only name, price, quantity and total
 * have getters, and these are the four that MarketPlaceCartAdapter shows.
 */
package com.app.heyphildigimed.model;

/**
 * One line of the marketplace cart.
 */
public class CartDetails {

    private String name;
    private String image;
    private int product_id;
    private String model;
    private String price;
    private int quantity;
    private int total;

    public CartDetails(String name, String image, int product_id, String model, String price, int quantity, int total) {
        this.name = name;
        this.image = image;
        this.product_id = product_id;
        this.model = model;
        this.price = price;
        this.quantity = quantity;
        this.total = total;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getTotal() {
        return total;
    }
}
