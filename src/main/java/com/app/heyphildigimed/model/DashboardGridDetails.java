/*
 * Describes one Dashboard tile. image is an Android resource id for the tile's picture, and all
 * three values are set once and only read back.
 */
package com.app.heyphildigimed.model;

/**
 * One Dashboard tile: its title, image resource and subtitle.
 */
public class DashboardGridDetails {

    String title, subs;
    int image;

    public DashboardGridDetails(String title, int image, String subs) {
        this.title = title;
        this.image = image;
        this.subs = subs;
    }

    public String getTitle() {
        return title;
    }

    public int getImage() {
        return image;
    }

    public String getSubs() {
        return subs;
    }
}
