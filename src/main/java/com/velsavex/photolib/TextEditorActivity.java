/*
 * Text editing activity that installs a TextController as its editor and a banner in adv_ll, freed
 * on destroy.
 */
package com.velsavex.photolib;

import app.editor.SecondaryController;
import app.editor.core.ads.AdHelper;
import com.velsavex.photolib.controller.TextController;

public class TextEditorActivity extends SecondaryController {
    private AdHelper adHelper;

    @Override
    protected void setupAds() {
        adHelper = new AdHelper(this, R.id.adv_ll);
    }

    @Override
    public void onDestroy() {
        // Skips a banner that was never created and clears the reference after destroying it.
        if (adHelper != null) {
            adHelper.destroy();
            adHelper = null;
        }
        super.onDestroy();
    }

    @Override
    protected void createController() {
        editor = new TextController(this);
    }
}
