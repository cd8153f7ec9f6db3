package com.app.heyphildigimed;

/**
 * Plain model in which the title is stored in name and the description in hometown.
 */
public class TestModel {


    public String name;
    public String hometown;

    public void setTitle(String title) {
        name = title;
    }

    public String getTitle() {
        return name;
    }

    public void setDescription(String desc) {
        hometown = desc;
    }

    public String getDescription() {
        return hometown;
    }
}
