/*
 * GL-thread task that reloads the split editor's blur texture and requests a render.
 */
package app.collage.editor;

class RefreshBlurTask implements Runnable {
    final SplitEditorGLSV view;

    RefreshBlurTask(SplitEditorGLSV view) {
        this.view = view;
    }

    @Override
    public void run() {
        this.view.splitEditor.loadBlurTexture();
        this.view.requestRender();
    }
}
