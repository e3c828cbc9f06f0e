package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' banner sizes (the ad service is not available here): width and height in dp, -1 for the full width.
 */
public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
