/*
 * A runnable that applies one effect to both the base and foreground editors of a view, then
 * requests a redraw.
 */
package app.collage.editor;

import android.media.effect.Effect;

class ApplyPipEffectTask implements Runnable {
    final PipEditorView view;
    final Effect effect;

    ApplyPipEffectTask(PipEditorView view, Effect effect) {
        this.view = view;
        this.effect = effect;
    }

    @Override
    public void run() {
        // Any exception is printed and swallowed, so a failure in the foreground editor also skips
        // the redraw.
        try {
            this.view.baseEditor.applyEffect(this.effect);
            this.view.fgEditor.applyEffect(this.effect);
            this.view.requestRender();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
