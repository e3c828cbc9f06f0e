/*
 * Editor activity that installs an EditorHelper as its controller and adds a banner only on tall
 * screens.
 */
package com.velsavex.photolib;

import app.editor.BlenderActivity;
import app.editor.CorePhotoApp;
import app.editor.core.ads.AdHelper;
import app.log.Log2;
import com.velsavex.photolib.controller.EditorHelper;

public class AspectEditorActivity extends BlenderActivity {

    private AdHelper adHelper;

    @Override
    protected void setupAds() {
        float width = CorePhotoApp.getScreenWidth(this);
        float height = CorePhotoApp.getScreenHeight(this);
        // Height over width, e.g. 2160 / 1080 = 2.0 passes the 1.8 threshold while 1920 / 1080 ≈
        // 1.78 does not, leaving adHelper null.
        float ratio = height / width;
        Log2.logInfo("BaseEditorAndCameraActivity", "height/width:" + ratio);
        // only show banner when the phone is very tall
        if (findViewById(R.id.adv_ll) != null && ratio >= 1.8) {
            adHelper = new AdHelper(this, R.id.adv_ll);
        }
    }

    @Override
    public void onDestroy() {
        // adHelper is null whenever setupAds skipped the banner, so the check is required.
        if (adHelper != null) {
            adHelper.destroy();
            adHelper = null;
        }
        super.onDestroy();
    }

    @Override
    protected void createController() {
        this.editor = new EditorHelper(this);
    }
}
