package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' banner sizes (the ad service is not available here): the two sizes the app asks for.
 */
public class AdSize {
    public static final AdSize BANNER = new AdSize();
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
