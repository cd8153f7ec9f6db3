// Stand-in for com.firebase.jobdispatcher.JobService (firebase-jobdispatcher, which no registry
// serves here): the service that GooglePlayDriver starts runs the job in onStartJob.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {

    /** Runs the job; true while work goes on after it returns. */
    public abstract boolean onStartJob(JobParameters job);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Job job = new Job(getClass(), intent.getStringExtra(GooglePlayDriver.EXTRA_TAG));
        if (!onStartJob(job)) {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
