package app.collage.editor;

class ResetPipEffectTask implements Runnable {
    final PipEditorView view;

    ResetPipEffectTask(PipEditorView view) {
        this.view = view;
    }

    @Override
    public void run() {
        this.view.baseEditor.unload();
        this.view.baseEditor.onViewportChanged((int) this.view.viewWidth, (int) this.view.viewHeight);
        this.view.fgEditor.unload();
        this.view.fgEditor.onViewportChanged((int) this.view.viewWidth, (int) this.view.viewHeight);
        this.view.requestRender();
    }
}
