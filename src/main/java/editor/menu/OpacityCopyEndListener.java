/*
 * Opens the slider for operation 210 and converts alpha back to the slider range: alpha 0.3 gives
 * 0, 0.65 gives 0.5, and 1.0 gives 1.
 */
package editor.menu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.editor.StringRes;

class OpacityCopyEndListener extends AnimatorListenerAdapter {

    final OpacityCopyMenu menu;

    OpacityCopyEndListener(OpacityCopyMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        menu.showOperation(210, StringRes.editor_common_value, (menu.selectedOverlay.getAlpha() - 0.3f) / 0.7f);
    }

}
