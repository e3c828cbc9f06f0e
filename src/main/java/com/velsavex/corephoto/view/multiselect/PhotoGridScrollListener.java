/*
 * Pauses the fragment's image loader while the photo grid settles after a fling, and resumes it on
 * any other scroll state, dragging and idle included.
 */
package com.velsavex.corephoto.view.multiselect;

import androidx.recyclerview.widget.RecyclerView;

class PhotoGridScrollListener extends RecyclerView.OnScrollListener {
    private final MultiPhotoSelectorFragment owner;

    PhotoGridScrollListener(MultiPhotoSelectorFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        owner.imageLoader.setPaused(newState == RecyclerView.SCROLL_STATE_SETTLING);
    }
}
