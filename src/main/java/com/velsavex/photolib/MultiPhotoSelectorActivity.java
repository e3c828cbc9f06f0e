/*
 * Multi-photo selector that hosts a SelectorFragment and forwards view ids 1 to 3 to the three
 * collage editors, returning null for any other id. The fragment creates its banner 200 ms after
 * its view is ready. When the view is destroyed, it cancels any pending post and destroys the
 * banner.
 */
package com.velsavex.photolib;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.editor.MultiPhotoSelectorActivity2;
import app.editor.core.ads.AdHelper;
import com.velsavex.corephoto.view.multiselect.MultiPhotoSelectorFragment;

public class MultiPhotoSelectorActivity extends MultiPhotoSelectorActivity2 {

    static public class SelectorFragment extends MultiPhotoSelectorFragment {

        private AdHelper adHelper;
        /**
         * A Handler created this way is bound to the creating thread's looper, so the delayed
         * banner creation runs on that thread.
         */
        private final Handler handler = new Handler();

        @Override
        protected void onViewReady(View root) {
            // Skipped when the fragment has no activity, since AdHelper is built from it.
            if (getActivity() != null) {
                handler.postDelayed(
                        () -> adHelper = new AdHelper(getActivity(), (ViewGroup) root.findViewById(R.id.adv_ll)),
                        200);
            }
        }

        @Override
        public void onDestroyView() {
            // Removing all callbacks first stops a delayed post from creating a banner for a view
            // that is already gone.
            handler.removeCallbacksAndMessages(null);
            if (adHelper != null) {
                adHelper.destroy();
                adHelper = null;
            }
            super.onDestroyView();
        }
    }

    @Override
    protected void createFragment(Bundle args) {
        // The cast holds because the fragment is instantiated from SelectorFragment's own class
        // name.
        photoFragment = (SelectorFragment) Fragment.instantiate(this, SelectorFragment.class.getName(), args);
    }

    @Override
    protected Class<?> resolveForwardClass(int viewId) {
        switch (viewId) {
            case 1:
                return CollageDEditorActivity.class;
            case 2:
                return CollageSEditorActivity.class;
            case 3:
                return CollageFEditorActivity.class;
        }
        return null;
    }
}
