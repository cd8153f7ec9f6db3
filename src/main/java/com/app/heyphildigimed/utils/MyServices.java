package com.app.heyphildigimed.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Runs while the chat facility is open.
 */
public class MyServices extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
