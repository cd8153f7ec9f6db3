// Stand-in for com.firebase.jobdispatcher.GooglePlayDriver (firebase-jobdispatcher, which no
// registry serves here): instead of Google Play services, the app's own context starts the job's
// service, which then runs the job.
package com.firebase.jobdispatcher;

import android.content.Context;
import android.content.Intent;

public class GooglePlayDriver {

    static final String ACTION_EXECUTE = "com.firebase.jobdispatcher.ACTION_EXECUTE";
    static final String EXTRA_TAG = "tag";

    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context;
    }

    void schedule(Job job) {
        context.startService(new Intent(ACTION_EXECUTE).setClass(context, job.getService())
                .putExtra(EXTRA_TAG, job.getTag()));
    }
}
