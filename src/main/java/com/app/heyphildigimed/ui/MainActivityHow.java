package com.app.heyphildigimed.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.app.heyphildigimed.R;

/**
 * How to use the assistant chat: a page of short steps.
 */
public class MainActivityHow extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_how);
    }
}
