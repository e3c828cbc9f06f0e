/*
 * GL-thread task queued by SquareEditorView.setBlendSource for a non-null source. It makes the
 * source the background's single filter, redraws, and refreshes activity state to match the
 * earlier update call.
 */
package app.collage.editor;

import app.blend.source.BlendSource;

class SetOperationTask implements Runnable {
    final SquareEditorView view;
    final BlendSource operation;

    SetOperationTask(SquareEditorView view, BlendSource operation) {
        this.view = view;
        this.operation = operation;
    }

    @Override
    public void run() {
        this.view.background.setFilters(new BlendSource[]{this.operation});
        this.view.requestRender();
        this.view.listener.refreshActivityState();
    }
}
