package com.app.heyphildigimed.model;

/**
 * One line of the marketplace cart.
 */
public class CartDetails {

    String name, image, model, price;
    int product_id, quantity, total;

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

    public String getImage() {
        return image;
    }

    public int getProduct_id() {
        return product_id;
    }

    public String getModel() {
        return model;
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
