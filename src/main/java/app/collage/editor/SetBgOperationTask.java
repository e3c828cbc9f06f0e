/*
 * GL-thread task queued by PipEditorView.setBgOperation; it replaces the filters of the view's
 * fgEditor bitmap layer with this single operation.
 */
package app.collage.editor;

import app.blend.source.BlendSource;

class SetBgOperationTask implements Runnable {
    final PipEditorView view;
    final BlendSource operation;

    SetBgOperationTask(PipEditorView view, BlendSource operation) {
        this.view = view;
        this.operation = operation;
    }

    @Override
    public void run() {
        this.view.fgEditor.setFilters(new BlendSource[]{this.operation});
    }
}
