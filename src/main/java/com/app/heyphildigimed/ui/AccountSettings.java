/*
 * Shows the signed-in member's user name, certificate number, e-mail, mobile number and home
 * address from the shared Data fields that LoginScreen.readMember fills, and closes on the back
 * button.
 */
package com.app.heyphildigimed.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.heyphildigimed.Data;
import com.app.heyphildigimed.R;

/**
 * The member's sign-in and contact details, as the app holds them.
 */
public class AccountSettings extends Activity {

    Button btnBack;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fields are read once, when the screen is created, so Data that changes while it is
        // open shows only when the screen is opened again.
        setContentView(R.layout.account_settings);

        ((TextView) findViewById(R.id.txtUserName)).setText(Data.username);
        ((TextView) findViewById(R.id.txtCertNo)).setText(Data.cert);
        ((TextView) findViewById(R.id.txtEmail)).setText(Data.email);
        ((TextView) findViewById(R.id.txtMobileNumber)).setText(Data.mobile_number);
        ((TextView) findViewById(R.id.txtHomeAddress)).setText(Data.home_address);

        btnBack = (Button) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
