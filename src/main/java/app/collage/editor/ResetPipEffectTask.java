/*
 * Reloads the base and foreground editors at the view's current size, unloading each before
 * loading it, then asks for a redraw.
 */
package app.collage.editor;

class ResetPipEffectTask implements Runnable {
    final PipEditorView view;

    ResetPipEffectTask(PipEditorView view) {
        this.view = view;
    }

    @Override
    public void run() {
        this.view.baseEditor.unload();
        this.view.baseEditor.load((int) this.view.viewWidth, (int) this.view.viewHeight);
        this.view.fgEditor.unload();
        this.view.fgEditor.load((int) this.view.viewWidth, (int) this.view.viewHeight);
        this.view.requestRender();
    }
}
