// Stand-in for com.firebase.jobdispatcher.FirebaseJobDispatcher (firebase-jobdispatcher, which no
// registry serves here): only the members the app calls.
package com.firebase.jobdispatcher;

/** Hands jobs to its driver, which runs them. */
public class FirebaseJobDispatcher {

    private final GooglePlayDriver driver;

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
        this.driver = driver;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    /** Returns 0 (scheduled). */
    public int schedule(Job job) {
        driver.schedule(job);
        return 0;
    }
}
