/*
 * One-shot layout listener that scrolls the footer strip to its right end once a newly added
 * footer view is laid out, so the newest pick is in view.
 */
package com.velsavex.corephoto.view.multiselect;

import android.view.View;
import android.view.ViewTreeObserver;

class FooterLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final MultiPhotoSelectorFragment owner;
    private final View added;

    FooterLayoutListener(MultiPhotoSelectorFragment owner, View added) {
        this.owner = owner;
        this.added = added;
    }

    @Override
    public void onGlobalLayout() {
        // Unregistering first means it runs only on the first layout pass after the add.
        added.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        owner.footerScroll.fullScroll(View.FOCUS_RIGHT);
    }
}
