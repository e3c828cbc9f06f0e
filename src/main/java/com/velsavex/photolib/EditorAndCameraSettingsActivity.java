/*
 * Settings activity that adds a banner to the adv_ll container once the base reports it is
 * initialised, and destroys it with the activity.
 */
package com.velsavex.photolib;

import android.view.ViewGroup;

import app.editor.CameraSettingsActivity;
import app.editor.core.ads.BannerHelper;

public class EditorAndCameraSettingsActivity extends CameraSettingsActivity {

    private BannerHelper adHelper;

    @Override
    protected void onInitialized() {
        adHelper = new BannerHelper(this, (ViewGroup) findViewById(R.id.adv_ll), true);
    }

    @Override
    public void onDestroy() {
        // Null when onInitialized never ran.
        if (adHelper != null) {
            adHelper.destroy();
        }

        super.onDestroy();
    }

}
