/*
 * Application subclass holding one integer, key_value, which stays 0 until setKeyValue is called.
 */
package com.app.heyphildigimed;

import android.app.Application;

public class MyApplication extends Application {
    private int key_value;

    public int getKeyValue() {
        return key_value;
    }

    public void setKeyValue(int key_value) {
        this.key_value = key_value;
    }
}
