/*
 * End listener for PipEditorView's alpha pulse. It sets the layer's alpha back to 1, and Android
 * also calls it after cancel, so an interrupted pulse still ends fully opaque.
 */
package app.collage.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.gl.overlay.base.GlOverlayBase;

class PulseEndListener extends AnimatorListenerAdapter {
    final PipEditorView view;
    final GlOverlayBase effect;

    PulseEndListener(PipEditorView view, GlOverlayBase effect) {
        this.view = view;
        this.effect = effect;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.effect.setAlpha(1.0f);
    }
}
