/*
 * Template picker that adds a banner once its views exist, maps action ids 1, 2 and 3 to
 * CollageDEditorActivity, CollageSEditorActivity and CollageFEditorActivity, and destroys the
 * banner with the activity.
 */
package com.velsavex.photolib;

import app.editor.core.ads.AdHelper;

public class TemplateActivity extends app.editor.TemplateActivity {

    private AdHelper adHelper;

    @Override
    protected void onViewsCreated() {
        adHelper = new AdHelper(this, R.id.adv_ll);
    }

    @Override
    protected Class<?> getActivityClass(int actionId) {
        switch (actionId) {
            case 1:
                return CollageDEditorActivity.class;
            case 2:
                return CollageSEditorActivity.class;
            case 3:
                return CollageFEditorActivity.class;
        }
        // Any other action id returns null.
        return null;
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
