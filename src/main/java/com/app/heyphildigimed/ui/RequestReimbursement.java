package com.app.heyphildigimed.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.app.heyphildigimed.R;

/**
 * Reimbursement request.
 */
public class RequestReimbursement extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_title);
        ((TextView) findViewById(R.id.txtTitle)).setText("Reimbursement request.");
    }
}
