/*
 * A process-wide keeper of one native ad that loads in the background. getNativeAd hands out the
 * current ad only after it has loaded and then starts loading a replacement, so the returned ad
 * belongs to the caller. release destroys only the ad currently held.
 */
package app.editor.core.ads.nativead;

import android.app.Activity;

import com.facebook.ads.NativeAd;

import app.editor.StringRes;

public class NativeAdManager {
    private static NativeAdManager instance;

    private final Activity activity;
    private NativeAd nativeAd;

    private NativeAdManager(Activity activity) {
        this.activity = activity;
        load();
    }

    public static void init(Activity activity) {
        if (instance == null) {
            instance = new NativeAdManager(activity);
        }
    }

    public static void release() {
        if (instance != null) {
            destroyAd(instance.nativeAd);
            instance = null;
        }
    }

    public static NativeAdManager getInstance() {
        return instance;
    }

    public static void destroyAd(NativeAd ad) {
        if (ad != null) {
            ad.destroy();
        }
    }

    private void load() {
        nativeAd = new NativeAd(activity, activity.getString(StringRes.ad_native_id));
        nativeAd.loadAd();
    }

    public NativeAd getNativeAd() {
        // Returns null while the current ad is still loading, and no new load starts in that case.
        if (nativeAd == null || !nativeAd.isAdLoaded()) {
            return null;
        }
        NativeAd ad = nativeAd;
        // nativeAd is replaced before returning, so release later destroys the newer ad, not the
        // one handed out here.
        load();
        return ad;
    }
}
