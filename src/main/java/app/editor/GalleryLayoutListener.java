/*
 * Sizes gallery cells once the grid has a width, splitting that width, less one spacing, into two
 * columns.
 */
package app.editor;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ViewTreeObserver;

import app.log.Log2;

class GalleryLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final GalleryActivity2 gallery;

    GalleryLayoutListener(GalleryActivity2 gallery) {
        this.gallery = gallery;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onGlobalLayout() {
        // Removed first so it runs only once. For example, width 1080 and spacing 8 give size 536,
        // which is applied only if it differs from the current size.
        gallery.photoGrid.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int spacing = gallery.getResources().getDimensionPixelOffset(R.dimen.gallery_item_space_size);
        int width = gallery.photoGrid.getWidth() - spacing;
        int size = width / 2;
        Log2.logInfo("GalleryActivity", "onGlobalLayout() itemSize:" + size);
        if (gallery.itemSize != size) {
            gallery.itemSize = size;
            gallery.applyItemSize(gallery.itemSize);
        }
    }
}
