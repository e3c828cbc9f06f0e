/*
 * GL-thread task queued by SquareEditorView.setOperation. Element 0 becomes the current overlay's
 * filter and element 1 the grid overlay's, after which it redraws and refreshes activity state. It
 * does nothing if either overlay or the array is null.
 */
package app.collage.editor;

import app.blend.source.BlendSource;

class SetOperationPairTask implements Runnable {
    final SquareEditorView view;
    final BlendSource[] operations;

    SetOperationPairTask(SquareEditorView view, BlendSource[] operations) {
        this.view = view;
        this.operations = operations;
    }

    @Override
    public void run() {
        if (this.view.currentOverlay != null && this.view.gridEditor != null && this.operations != null) {
            this.view.currentOverlay.setFilters(new BlendSource[]{this.operations[0]});
            this.view.gridEditor.setFilters(new BlendSource[]{this.operations[1]});
            this.view.requestRender();
            this.view.listener.refreshActivityState();
        }
    }
}
