/*
 * Photo viewer that adds a banner once its pager exists and destroys the banner with the activity.
 */
package com.velsavex.photolib;

import app.editor.core.ads.AdHelper;

public class PhotoActivity extends app.editor.PhotoActivity {

    private AdHelper adHelper;


    @Override
    protected void onPagerCreated() {
        adHelper = new AdHelper(this, R.id.adv_ll);
    }

    @Override
    public void onDestroy() {
        // Null if onPagerCreated never ran.
        if (adHelper != null) {
            adHelper.destroy();
            adHelper = null;
        }

        super.onDestroy();
    }
}
