package com.app.heyphildigimed;

/**
 * The app's Application class, named in the manifest; Splash casts to it.
 */
public class AnalyticsApplication extends MyApplication {
}
