/*
 * Opens the slider for operation 209 and converts alpha back to the slider range: alpha 0.3 gives
 * 0, 0.65 gives 0.5, and 1.0 gives 1.
 */
package editor.menu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.editor.StringRes;

class OpacityEndListener extends AnimatorListenerAdapter {

    final OpacityMenu menu;

    OpacityEndListener(OpacityMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        menu.showOperation(209, StringRes.editor_common_value, (menu.selectedOverlay.getAlpha() - 0.3f) / 0.7f);
    }

}
