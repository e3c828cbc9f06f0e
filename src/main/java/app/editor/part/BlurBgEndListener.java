/*
 * When the blur-background menu finishes hiding, reloads the blur sources from the GL view and
 * either shows them in grid 101 or opens the photo selector when there are none.
 */
package app.editor.part;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.gl.view.BaseCollageGLSV;

class BlurBgEndListener extends AnimatorListenerAdapter {

    final BlurBgMenu menu;

    BlurBgEndListener(BlurBgMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        menu.blurBgOps = ((BaseCollageGLSV) menu.glView).getBlurBgOps();
        if (menu.blurBgOps.size() > 0) {
            if (!menu.multiSelect) {
                // In single-select mode the gallery entry goes first, so position 0 of the grid
                // opens the gallery.
                menu.blurBgOps.add(0, menu.galleryItem);
            }

            menu.showGrid(101, menu.blurBgOps);
        } else {
            menu.openMultiPhotoSelector(1005);
        }
    }

}
