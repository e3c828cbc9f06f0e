/*
 * GL-thread task queued by PipEditorView.setFgOperation; it replaces the filters of the view's
 * baseEditor zoom layer with this single operation.
 */
package app.collage.editor;

import app.blend.source.BlendSource;

class SetFgOperationTask implements Runnable {
    final PipEditorView view;
    final BlendSource operation;

    SetFgOperationTask(PipEditorView view, BlendSource operation) {
        this.view = view;
        this.operation = operation;
    }

    @Override
    public void run() {
        this.view.baseEditor.setFilters(new BlendSource[]{this.operation});
    }
}
