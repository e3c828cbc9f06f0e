/*
 * Collage activity built on CropActivity that sets a CollageFController as its editor and manages
 * a banner placed in adv_ll.
 */
package com.velsavex.photolib;

import app.editor.CropActivity;
import app.editor.core.ads.AdHelper;
import com.velsavex.photolib.controller.collage.CollageFController;

public class CollageFEditorActivity extends CropActivity {

    private AdHelper adHelper;

    @Override
    protected void setupAds() {
        adHelper = new AdHelper(this, R.id.adv_ll);
    }

    @Override
    public void onDestroy() {
        // The banner is destroyed before the base teardown runs, and then the reference is
        // dropped.
        if (adHelper != null) {
            adHelper.destroy();
            adHelper = null;
        }

        super.onDestroy();
    }

    @Override
    protected void createController() {
        editor = new CollageFController(this);
    }
}
