/*
 * Collage activity that uses a CollageDController as its editor and keeps a banner in adv_ll for
 * the life of the activity.
 */
package com.velsavex.photolib;

import app.editor.PhotoEditorActivity;
import app.editor.core.ads.AdHelper;
import com.velsavex.photolib.controller.collage.CollageDController;

public class CollageDEditorActivity extends PhotoEditorActivity {

    private AdHelper adHelper;

    @Override
    protected void setupAds() {
        adHelper = new AdHelper(this, R.id.adv_ll);
    }

    @Override
    public void onDestroy() {
        // The helper is null if setupAds never ran, so destroy runs only on a created banner.
        if (adHelper != null) {
            adHelper.destroy();
            adHelper = null;
        }

        super.onDestroy();
    }

    @Override
    protected void createController() {
        editor = new CollageDController(this);
    }
}
