package app.collage.editor;

class RefreshCascadeTask implements Runnable {
    final SplitEditorGLSV view;

    RefreshCascadeTask(SplitEditorGLSV view) {
        this.view = view;
    }

    @Override
    public void run() {
        this.view.splitEditor.loadBlurTexture();
        this.view.requestRender();
    }
}
