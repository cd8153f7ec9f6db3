package com.app.heyphildigimed;

import net.gotev.uploadservice.UploadService;

/**
 * The app's Application class, named in the manifest; Splash casts to it.
 */
public class AnalyticsApplication extends MyApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // The upload service's intents are named after the app's package.
        UploadService.NAMESPACE = getPackageName();
    }
}
