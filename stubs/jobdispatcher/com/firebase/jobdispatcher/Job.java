// Stand-in for com.firebase.jobdispatcher.Job (firebase-jobdispatcher, which no registry serves
// here): only the members the app calls.
package com.firebase.jobdispatcher;

/** A job: the service that runs it and its tag. */
public class Job implements JobParameters {

    private final Class<? extends JobService> service;
    private final String tag;

    Job(Class<? extends JobService> service, String tag) {
        this.service = service;
        this.tag = tag;
    }

    Class<? extends JobService> getService() {
        return service;
    }

    public String getTag() {
        return tag;
    }

    public static class Builder {
        private Class<? extends JobService> service;
        private String tag;

        public Builder setService(Class<? extends JobService> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Job build() {
            return new Job(service, tag);
        }
    }
}
