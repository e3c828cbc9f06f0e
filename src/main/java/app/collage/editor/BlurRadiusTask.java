/*
 * Queued by PipEditorView.setBlurRadius. On the GL thread it sets the foreground layer's blur
 * radius, reloads the layer at view size, redraws, and then refreshes activity state.
 */
package app.collage.editor;

class BlurRadiusTask implements Runnable {
    final PipEditorView view;
    final int radius;

    BlurRadiusTask(PipEditorView view, int radius) {
        this.view = view;
        this.radius = radius;
    }

    @Override
    public void run() {
        this.view.fgEditor.setBlurRadius(this.radius);
        this.view.fgEditor.load((int) this.view.viewWidth, (int) this.view.viewHeight);
        this.view.requestRender();
        this.view.listener.refreshActivityState();
    }
}
