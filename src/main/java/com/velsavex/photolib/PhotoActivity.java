package com.velsavex.photolib;

import app.editor.core.PhotoActivity2;
import app.editor.core.ads.AdHelper;

public class PhotoActivity extends PhotoActivity2 {

    private AdHelper adHelper;


    @Override
    protected void onLoaded() {
        adHelper = new AdHelper(this, R.id.adv_ll);
    }

    @Override
    public void onDestroy() {
        if (adHelper != null) {
            adHelper.destroy();
            adHelper = null;
        }

        super.onDestroy();
    }
}
