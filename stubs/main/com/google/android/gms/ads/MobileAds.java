package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' entry point: the ad service is not available here, so it initialises nothing.
 */
public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
