/*
 * GL-thread task queued by PipEditorView.setFrameOp. It sets the grid frame overlay's only filter,
 * and frameEditor exists only once the surface is created.
 */
package app.collage.editor;

import app.blend.source.BlendSource;

class SetFrameOpTask implements Runnable {
    final PipEditorView view;
    final BlendSource operation;

    SetFrameOpTask(PipEditorView view, BlendSource operation) {
        this.view = view;
        this.operation = operation;
    }

    @Override
    public void run() {
        this.view.frameEditor.setFilters(new BlendSource[]{this.operation});
    }
}
