/*
 * Preview screen that adds a banner in onPrepare and shows an interstitial on the first resume
 * after preparation, if one has loaded. interstitialPending carries that request from onPrepare to
 * onResume and is cleared before showing, so later resumes do not show it again.
 */
package com.velsavex.photolib;

import android.view.ViewGroup;

import app.editor.core.ads.BannerHelper;
import app.editor.core.ads.InterstitialManager;
import app.log.Log2;

public class PhotoPreviewActivity extends app.editor.PhotoPreviewActivity {
    private BannerHelper adHelper;
    private boolean interstitialPending;

    private void showInterstitial() {
        // Does nothing when the manager is absent or its ad has not loaded, and the request is not
        // retried.
        if (InterstitialManager.getInstance() != null && InterstitialManager.getInstance().isLoaded()) {
            InterstitialManager.getInstance().show();
        }
    }

    @Override
    protected void onPrepare() {
        adHelper = new BannerHelper(this, (ViewGroup) findViewById(R.id.adv_ll), false);
        interstitialPending = true;
    }

    @Override
    public void onDestroy() {
        Log2.logInfo("PhotoPreviewActivity", "onDestroy()");
        // Child views are removed from the banner container before the helper is destroyed.
        if (findViewById(R.id.adv_ll) != null) {
            ((ViewGroup) findViewById(R.id.adv_ll)).removeAllViews();
        }

        if (adHelper != null) {
            adHelper.destroy();
            adHelper = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (interstitialPending) {
            interstitialPending = false;
            showInterstitial();
        }
    }
}
