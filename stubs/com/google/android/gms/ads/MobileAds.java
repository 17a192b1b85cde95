/*
 * Stand-in for AdMob (play-services-ads is served only AndroidX-based, which clashes with the support
 * library): no ad network is reached. Every load reports "no fill" to its AdListener, so the app's own
 * retry and fallback paths run; only a test's own fillRequests(true) makes loads report a loaded ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class MobileAds {
    private static volatile boolean fill;

    public static void initialize(Context context, String applicationCode) {
        Log.i("MobileAds", "initialize " + applicationCode);
    }

    /** For tests only: whether later loads report a loaded ad instead of no fill. */
    public static void fillRequests(boolean fillRequests) {
        fill = fillRequests;
    }

    /** Answers a load on the main thread, as the real SDK does. */
    static void answer(AdListener listener) {
        boolean loaded = fill;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (loaded) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }
}
