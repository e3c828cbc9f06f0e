/*
 * A process-wide holder of one interstitial ad that keeps a fresh ad loading. It requests an ad
 * when created and again each time a shown ad is closed. init creates the holder once, and
 * getInstance returns null before init or after release.
 */
package app.editor.core.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import app.editor.StringRes;

public class InterstitialManager {
    private static InterstitialManager instance;

    private final InterstitialAd interstitialAd;

    private InterstitialManager(Activity activity) {
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(activity.getString(StringRes.ad_interstitial_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Reloading after each close gives the next show call a chance to find a loaded
                // ad.
                load();
            }
        });
        load();
    }

    public static void init(Activity activity) {
        // Later init calls keep the first instance and the activity it was built with.
        if (instance == null) {
            instance = new InterstitialManager(activity);
        }
    }

    public static void release() {
        // This only drops the static reference; the ad object itself is not torn down here.
        instance = null;
    }

    public static InterstitialManager getInstance() {
        return instance;
    }

    private void load() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public boolean isLoaded() {
        return interstitialAd.isLoaded();
    }

    public void show() {
        interstitialAd.show();
    }
}
