package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' ad request (the ad service is not available here): a request with no targeting.
 */
public class AdRequest {
    /** The error code an ad reports when the service has no ad to give. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
