package com.app.heyphildigimed;

import net.gotev.uploadservice.UploadService;

/**
 * The app's Application class, named in the manifest; Splash casts to it.
 */
public class AnalyticsApplication extends MyApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        UploadService.NAMESPACE = getPackageName();
    }
}
