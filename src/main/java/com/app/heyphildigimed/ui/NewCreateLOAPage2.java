package com.app.heyphildigimed.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.app.heyphildigimed.R;

/**
 * Letter of authorization, second page.
 */
public class NewCreateLOAPage2 extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_title);
        ((TextView) findViewById(R.id.txtTitle)).setText("Letter of authorization, second page.");
    }
}
