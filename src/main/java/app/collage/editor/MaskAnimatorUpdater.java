/*
 * On each animation frame, passes the animated value to the split editor as its mask value and
 * requests a render so that step is drawn.
 */
package app.collage.editor;

import android.animation.ValueAnimator;

class MaskAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
    final SplitEditorGLSV view;

    MaskAnimatorUpdater(SplitEditorGLSV view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values, as ValueAnimator.ofFloat does, or this cast
        // fails.
        Float progress = (Float) animation.getAnimatedValue();
        this.view.splitEditor.setMaskValue(progress.floatValue());
        this.view.requestRender();
    }
}
