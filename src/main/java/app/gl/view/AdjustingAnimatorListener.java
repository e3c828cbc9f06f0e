/*
 * When an animation ends, restores full alpha on the blur op at the view's adjustingId, if that
 * index is inside the array. It then clears the view's layer-rendered state and requests a redraw,
 * even when the index is out of range, for example -1.
 */
package app.gl.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AdjustingAnimatorListener extends AnimatorListenerAdapter {
    private final BaseBlenderGLSV view;

    AdjustingAnimatorListener(BaseBlenderGLSV view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (view.adjustingId >= 0 && view.adjustingId < view.blurOps.length) {
            view.blurOps[view.adjustingId].setAlpha(1.0f);
        }
        view.clearLayerRendered();
        view.requestRender();
    }
}
