// Stand-in for com.firebase.jobdispatcher.JobParameters (firebase-jobdispatcher, which no registry
// serves here): the job as its service sees it.
package com.firebase.jobdispatcher;

public interface JobParameters {
    String getTag();
}
