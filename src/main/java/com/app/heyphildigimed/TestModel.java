/*
 * Holds two public string fields, each reachable directly or through its getter and setter, with
 * no checks or conversion.
 */
package com.app.heyphildigimed;

/**
 * Plain model with a title and a description.
 */
public class TestModel {


    public String title;
    public String description;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Stores the argument unchanged, null included.
     */
    public void setDescription(String desc) {
        description = desc;
    }

    public String getDescription() {
        return description;
    }
}
