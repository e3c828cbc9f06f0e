/*
 * When an animation ends, restores full alpha on the overlay at the view's movingId, if the index
 * is valid. It then clears the layer-rendered state and requests a redraw in every case.
 */
package app.gl.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class MovingAnimatorListener extends AnimatorListenerAdapter {
    private final BaseBlenderGLSV view;

    MovingAnimatorListener(BaseBlenderGLSV view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (view.movingId >= 0 && view.movingId < view.overlays.size()) {
            view.overlays.get(view.movingId).setAlpha(1.0f);
        }
        view.clearLayerRendered();
        view.requestRender();
    }
}
