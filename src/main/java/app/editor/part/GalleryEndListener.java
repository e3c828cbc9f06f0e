/*
 * Once the blur-background menu finishes hiding, opens the multi-photo selector with request code
 * 1005, the same code BlurBgEndListener uses.
 */
package app.editor.part;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class GalleryEndListener extends AnimatorListenerAdapter {

    final BlurBgMenu menu;

    GalleryEndListener(BlurBgMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        menu.openMultiPhotoSelector(1005);
    }

}
