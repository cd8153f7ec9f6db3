/*
 * Activity that only shows the activity_philcarecard layout; it holds no state or logic of its
 * own.
 */
package com.app.heyphildigimed;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class PhilcareCard extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_philcarecard);
    }
}
