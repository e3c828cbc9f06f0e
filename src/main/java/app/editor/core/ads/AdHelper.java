/*
 * Loads one banner ad and manages its lifetime. The constructor creates the view and sends the
 * request, but the view is added to the container only after an ad loads. destroy detaches the
 * view and releases it. A null container skips all setup, so destroy then does nothing.
 */
package app.editor.core.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import app.editor.StringRes;
import app.log.Log2;

public class AdHelper {
    private AdView adView;

    public AdHelper(Activity activity, int containerId) {
        // The id is looked up in the activity's current views; if none matches, the container is
        // null and the helper stays inert.
        this(activity, (ViewGroup) activity.findViewById(containerId));
    }

    public AdHelper(Activity activity, ViewGroup container) {
        this(activity, container, AdSize.SMART_BANNER);
    }

    protected AdHelper(Activity activity, final ViewGroup container, AdSize adSize) {
        if (container == null) {
            return;
        }
        adView = new AdView(activity);
        adView.setAdSize(adSize);
        adView.setAdUnitId(activity.getString(StringRes.ad_banner_id));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The parent check stops a repeated load callback from adding the view twice, and
                // the null check skips the callback once destroy has cleared adView.
                if (adView != null && adView.getParent() == null) {
                    container.addView(adView);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log2.logInfo("AdHelper", "banner not loaded: " + errorCode);
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void destroy() {
        if (adView != null) {
            // The view is detached before it is destroyed. Setting adView to null makes any later
            // destroy call do nothing.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            adView.destroy();
            adView = null;
        }
    }
}
