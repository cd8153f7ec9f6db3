/*
 * Holds one ordered plan: order and product ids, name, price, serial, PIN, cert_no,
 * activateButton, effective and expiry dates, image, description, and whether it was purchased.
 * The constructor sets all thirteen fields once. Getters expose only name, serial, PIN, cert_no,
 * activateButton, effective date, image and the purchased flag.
 */
package com.app.heyphildigimed.model;

/**
 * A plan the member ordered: pending payment, or purchased with its serial and PIN.
 */
public class MyPlans {

    private int orderId;
    private int productId;
    private String name;
    private String price;
    private String serial;
    private String pin;
    private String cert_no;
    private String activateButton;
    private String effDate;
    private String expDate;
    private String image;
    private String description;
    /**
     * purchased tells the two kinds of plan apart. For a pending order, serial and PIN hold
     * whatever the caller passed, since nothing here checks them against the flag.
     */
    private boolean purchased;

    public MyPlans(int orderId, int productId, String name, String price, String serial, String pin, String cert_no, String activateButton, String effDate, String expDate, String image, String description, boolean purchased) {
        this.orderId = orderId;
        this.productId = productId;
        this.name = name;
        this.price = price;
        this.serial = serial;
        this.pin = pin;
        this.cert_no = cert_no;
        this.activateButton = activateButton;
        this.effDate = effDate;
        this.expDate = expDate;
        this.image = image;
        this.description = description;
        this.purchased = purchased;
    }

    public String getName() {
        return name;
    }

    public String getSerial() {
        return serial;
    }

    public String getPin() {
        return pin;
    }

    public String getCert_no() {
        return cert_no;
    }

    public String getActivateButton() {
        return activateButton;
    }

    public String getEffDate() {
        return effDate;
    }

    public String getImage() {
        return image;
    }

    public boolean isPurchased() {
        return purchased;
    }
}
