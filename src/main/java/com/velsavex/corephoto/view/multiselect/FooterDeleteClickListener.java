/*
 * Removes a photo from the selection when the delete control inside its footer item is clicked,
 * then drops the item from the footer strip, refreshes both "selected / max" labels and redraws
 * the grid.
 */
package com.velsavex.corephoto.view.multiselect;

import android.view.View;

import com.velsavex.corephoto.view.model.Photo;

class FooterDeleteClickListener implements View.OnClickListener {
    private final MultiPhotoSelectorFragment owner;

    FooterDeleteClickListener(MultiPhotoSelectorFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The clicked view must be a direct child of the footer item, and that item's tag must be
        // the Photo it shows.
        View item = (View) v.getParent();
        Photo photo = (Photo) item.getTag();
        owner.selectedPhotos.remove(photo);
        // Undoes the increment made when PhotoItemClickListener added the photo.
        photo.selectCount--;
        owner.footerLayout.removeView(item);
        // Example: after removal with 2 photos left and maxCount 9, both labels read "2 / 9".
        String count = owner.selectedPhotos.size() + " / " + owner.maxCount;
        if (owner.footerCountButton != null) {
            owner.footerCountButton.setText(count);
        }
        if (owner.headerCountView != null) {
            owner.headerCountView.setText(count);
        }
        owner.photoAdapter.notifyDataSetChanged();
    }
}
