package app.gl.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** Ends the selection pulse of a blend boundary: full alpha again. */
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
