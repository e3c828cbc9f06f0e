/*
 * Runs when the toolbar show animation ends and clears toolbarAnimator, the same field
 * HideViewListener clears after a hide.
 */
package editor.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ToolbarShownListener extends AnimatorListenerAdapter {

    final CameraUIHelper outer;

    ToolbarShownListener(CameraUIHelper cameraUIHelper) {
        outer = cameraUIHelper;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        outer.toolbarAnimator = null;
    }
}
