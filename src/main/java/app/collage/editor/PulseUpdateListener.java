/*
 * Update listener for PipEditorView's pulse. Each frame it sets the layer's alpha to the animated
 * Float, going 1 to 0.3 and back, and requests a render so the fade shows.
 */
package app.collage.editor;

import android.animation.ValueAnimator;

import app.gl.overlay.base.GlOverlayBase;

class PulseUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final PipEditorView view;
    final GlOverlayBase effect;

    PulseUpdateListener(PipEditorView view, GlOverlayBase effect) {
        this.view = view;
        this.effect = effect;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Float alpha = (Float) animation.getAnimatedValue();
        this.effect.setAlpha(alpha);
        this.view.requestRender();
    }
}
