/*
 * After the picker panel hides, opens the tilt activity, but only if an overlay is still selected
 * at that moment.
 */
package app.editor.part;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class TiltEndListener extends AnimatorListenerAdapter {

    final PartPickerMenu menu;

    TiltEndListener(PartPickerMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (menu.selectedOverlay != null) {
            menu.openTilt();
        }
    }

}
