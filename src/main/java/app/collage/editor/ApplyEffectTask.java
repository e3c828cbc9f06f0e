/*
 * Runs on the GL thread after ShapeEditorView.applyEffect2 queues it. It applies the Effect to the
 * shape layer and requests a redraw, printing and swallowing any exception.
 */
package app.collage.editor;

import android.media.effect.Effect;

class ApplyEffectTask implements Runnable {
    final ShapeEditorView view;
    final Effect effect;

    ApplyEffectTask(ShapeEditorView view, Effect effect) {
        this.view = view;
        this.effect = effect;
    }

    @Override
    public void run() {
        try {
            this.view.shapeEditor.applyEffect(this.effect);
            this.view.requestRender();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
