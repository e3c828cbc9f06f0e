/*
 * Queued by ShapeEditorView.setBlurSplitV in color mode 0.5. It sets the alpha overlay's blur
 * scale, redraws, and refreshes activity state.
 */
package app.collage.editor;

class SplitVTask implements Runnable {
    final ShapeEditorView view;
    final float split;

    SplitVTask(ShapeEditorView view, float split) {
        this.view = view;
        this.split = split;
    }

    @Override
    public void run() {
        this.view.shapeOverlay.setBlurScale(this.split);
        this.view.requestRender();
        this.view.listener.refreshActivityState();
    }
}
