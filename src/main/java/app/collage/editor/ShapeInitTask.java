/*
 * GL-thread task queued by ShapeEditorView.setOperation. It installs the left, middle and right
 * slots as the pattern overlay's filters in that order, then redraws and refreshes activity state.
 */
package app.collage.editor;

import app.blend.source.BlendSource;

class ShapeInitTask implements Runnable {
    final ShapeEditorView view;

    ShapeInitTask(ShapeEditorView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (this.view.currentOverlay != null) {
            this.view.currentOverlay.setFilters(new BlendSource[]{this.view.leftOperation, this.view.middleOperation, this.view.rightOperation});
            this.view.requestRender();
            this.view.listener.refreshActivityState();
        }
    }
}
