package com.crashlytics.android;

import android.util.Log;

/**
 * Stand-in for Crashlytics: reports are written to the local log instead of a crash-reporting service.
 */
public class Crashlytics {
    private static final String TAG = "Crashlytics";

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void log(int priority, String tag, String message) {
        Log.i(tag, message);
    }

    public static void logException(Throwable throwable) {
        Log.w(TAG, throwable);
    }
}
