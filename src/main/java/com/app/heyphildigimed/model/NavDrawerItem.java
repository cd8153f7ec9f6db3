/*
 * Describes one side-drawer row for NavDrawerListAdapter. The two-argument constructor keeps the
 * defaults: no counter, count "0" and service off. The five-argument constructor sets all three.
 */
package com.app.heyphildigimed.model;

/**
 * One side-drawer row: its title and icon, an optional counter, and whether its service is on.
 */
public class NavDrawerItem {

    private String title;
    private int icon;
    private boolean isCounterVisible = false;
    private String count = "0";
    private boolean isEnabled = false;

    public NavDrawerItem(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public NavDrawerItem(String title, int icon, boolean isCounterVisible, String count, boolean isEnabled) {
        this.title = title;
        this.icon = icon;
        this.isCounterVisible = isCounterVisible;
        // count is shown as text, and the adapter hides it when it is empty, even if
        // isCounterVisible is true.
        this.count = count;
        this.isEnabled = isEnabled;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public boolean getCounterVisibility() {
        return isCounterVisible;
    }

    public String getCount() {
        return count;
    }

    public boolean isEnabled() {
        return isEnabled;
    }
}
