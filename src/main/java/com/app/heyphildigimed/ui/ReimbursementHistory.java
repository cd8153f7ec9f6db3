/*
 * An activity that only passes saved state to its superclass and sets no layout or views.
 */
package com.app.heyphildigimed.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

public class ReimbursementHistory extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }
}
