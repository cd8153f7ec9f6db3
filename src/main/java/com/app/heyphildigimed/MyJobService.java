package com.app.heyphildigimed;

import android.util.Log;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

/**
 * Runs the job that MyFirebaseMessagingService schedules for longer work on a push.
 */
public class MyJobService extends JobService {

    private static final String TAG = "MyJobService";

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        Log.d(TAG, "Long running task is done: " + jobParameters.getTag());
        // nothing left running
        return false;
    }
}
