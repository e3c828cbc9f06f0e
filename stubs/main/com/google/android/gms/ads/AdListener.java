package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' ad listener (the ad service is not available here): the callbacks an ad sends.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
