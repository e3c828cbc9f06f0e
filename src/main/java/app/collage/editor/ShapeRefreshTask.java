/*
 * Queued by ShapeEditorView.resetCurrentEffect. It unloads and reloads the shape layer at the
 * view's size, then requests a render.
 */
package app.collage.editor;

class ShapeRefreshTask implements Runnable {
    final ShapeEditorView view;

    ShapeRefreshTask(ShapeEditorView view) {
        this.view = view;
    }

    @Override
    public void run() {
        this.view.shapeEditor.unload();
        this.view.shapeEditor.load((int) this.view.viewWidth, (int) this.view.viewHeight);
        this.view.requestRender();
    }
}
