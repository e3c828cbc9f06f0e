/*
 * Handles taps in the picker grid, where each item view carries an Album or a Photo as its tag. An
 * Album tap switches the adapter to that bucket, sets the grid layout and retitles the activity.
 * On a Photo, a tap on the zoom view sends the photo's Uri to the activity. Any other Photo tap
 * adds the photo to the selection, unless the fragment is locked or already holds maxCount photos.
 * The activity must implement both PhotoPickerCallback and PhotoSelectionListener.
 */
package com.velsavex.corephoto.view.multiselect;

import android.app.Activity;
import android.view.View;

import app.editor.IdRes;
import app.editor.StringRes;

import com.velsavex.corephoto.support.PhotoAppUtils;
import com.velsavex.corephoto.view.model.Album;
import com.velsavex.corephoto.view.model.Photo;

class PhotoItemClickListener implements View.OnClickListener {
    private final MultiPhotoSelectorFragment owner;

    PhotoItemClickListener(MultiPhotoSelectorFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Activity activity = owner.getActivity();
        Object tag = v.getTag();
        if (tag instanceof Album) {
            // The index is the album's position in owner.buckets.
            owner.photoAdapter.setAlbumIndex(owner.buckets.indexOf(tag));
            owner.photoGrid.setLayoutManager(owner.gridLayoutManager);
            owner.photoAdapter.notifyDataSetChanged();
            activity.setTitle(((Album) tag).name);
        } else if (tag instanceof Photo) {
            Photo photo = (Photo) tag;
            if (v.getId() == IdRes.item_zoom_iv) {
                ((MultiPhotoSelectorFragment.PhotoPickerCallback) activity).onPhotoPicked(owner.getPhotoUri(photo));
            } else if (owner.locked) {
                return;
            } else if (owner.selectedPhotos.size() < owner.maxCount) {
                photo.selectCount++;
                owner.selectedPhotos.add(photo);
                PhotoSelectionHelper.processPhoto(photo, activity, owner.screenWidth, owner.screenHeight, 1, (PhotoSelectionHelper.PhotoSelectionListener) activity);
                if (owner.footerLayout != null) {
                    owner.addFooterPhoto(photo);
                }
                owner.photoAdapter.notifyDataSetChanged();
                // Any action without ACTION_MULTIPLE_PICK ends the session after a single pick,
                // through the shared done listener.
                if (!owner.action.contains("ACTION_MULTIPLE_PICK")) {
                    owner.doneClickListener.onClick(null);
                }
            } else {
                PhotoAppUtils.showToast(activity, activity.getString(StringRes.str_max_selected_photos, owner.maxCount));
            }
        }
    }
}
