/*
 * Fills the footer with an item for each photo already selected, but waits until the footer scroll
 * view has been laid out with a non-zero height.
 */
package com.velsavex.corephoto.view.multiselect;

import android.view.ViewTreeObserver;

import com.velsavex.corephoto.view.model.Photo;

class FooterScrollLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final MultiPhotoSelectorFragment owner;

    FooterScrollLayoutListener(MultiPhotoSelectorFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        // Passes that happen before the footer has a height are skipped, and the listener stays
        // registered for the next pass.
        if (owner.footerScroll.getHeight() == 0) {
            return;
        }
        owner.footerScroll.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        for (Photo photo : owner.selectedPhotos) {
            owner.addFooterPhoto(photo);
        }
    }
}
