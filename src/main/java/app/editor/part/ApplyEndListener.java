/*
 * After the helper's dismiss animation ends, opens the multi-photo selector on the PartDHelper
 * with request code 1002.
 */
package app.editor.part;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ApplyEndListener extends AnimatorListenerAdapter {

    final PartDHelper menu;

    ApplyEndListener(PartDHelper menu) {
        this.menu = menu;
    }

    @Override
    public void onAnimationEnd(Animator animation) {

        menu.openMultiPhotoSelector(1002);
    }

}
