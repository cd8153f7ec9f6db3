/*
 * Holds one stored notification. The two-argument constructor leaves id at 0 for one about to be
 * added, and DatabaseHandler uses the three-argument one to carry the row id it read.
 */
package com.app.heyphildigimed;

/**
 * A push notification kept on the phone: its message and picture.
 */
public class Notification {

    private int id;
    private String message, image;

    public Notification(String message, String image) {
        this.message = message;
        this.image = image;
    }

    public Notification(int id, String message, String image) {
        this(message, image);
        this.id = id;
    }

    public int getID() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getImage() {
        return image;
    }
}
