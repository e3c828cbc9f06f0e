/*
 * Ends a picking session by telling the hosting activity, which must implement
 * PhotoPickerCallback, that picking is finished.
 */
package com.velsavex.corephoto.view.multiselect;

import android.view.View;

class DoneClickListener implements View.OnClickListener {
    private final MultiPhotoSelectorFragment owner;

    DoneClickListener(MultiPhotoSelectorFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The view argument is never read, so callers may pass null; a fragment with no activity
        // does nothing.
        if (owner.getActivity() != null) {
            ((MultiPhotoSelectorFragment.PhotoPickerCallback) owner.getActivity()).onPickFinished();
        }
    }
}
