/*
 * Stand-in for Crashlytics (com.crashlytics.sdk.android:crashlytics, not served): reports go to the
 * device log instead of a crash-reporting server.
 */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    private static final String TAG = "Crashlytics";

    public static void logException(Throwable throwable) {
        Log.e(TAG, "logException", throwable);
    }

    public static void setString(String key, String value) {
        Log.i(TAG, key + "=" + value);
    }
}
