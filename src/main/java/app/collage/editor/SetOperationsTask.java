/*
 * GL-thread task for the split editor. It resets the editor's defaults first, then installs the
 * whole filter array on that reset state and requests a render.
 */
package app.collage.editor;

import app.blend.source.BlendSource;

class SetOperationsTask implements Runnable {
    final SplitEditorGLSV view;
    final BlendSource[] operations;

    SetOperationsTask(SplitEditorGLSV view, BlendSource[] operations) {
        this.view = view;
        this.operations = operations;
    }

    @Override
    public void run() {
        this.view.splitEditor.resetDefaults();
        this.view.splitEditor.setFilters(this.operations);
        this.view.requestRender();
    }
}
