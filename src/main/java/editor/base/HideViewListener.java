/*
 * Finishes the toolbar hide animation by making the toolbar invisible, then clears
 * toolbarAnimator.
 */
package editor.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideViewListener extends AnimatorListenerAdapter {

    final CameraUIHelper outer;

    HideViewListener(CameraUIHelper cameraUIHelper) {
        outer = cameraUIHelper;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        outer.toolbar.setVisibility(View.INVISIBLE);

        // menusLayout can be null, so it is hidden only when present.
        if (outer.menusLayout != null) {
            outer.menusLayout.setVisibility(View.INVISIBLE);
        }

        outer.toolbarAnimator = null;
    }
}
