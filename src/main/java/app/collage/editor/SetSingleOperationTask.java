/*
 * GL-thread task queued by ShapeEditorView.setBlendSource. It routes the operation into a slot,
 * then sets the pattern overlay's color mode to 0.0 for an AssetSource and 0.1 for any other
 * source.
 */
package app.collage.editor;

import app.effect.filter.PatternFilter;
import app.blend.source.BlendSource;
import app.blend.source.asset.AssetSource;

class SetSingleOperationTask implements Runnable {
    final ShapeEditorView view;
    final BlendSource operation;

    SetSingleOperationTask(ShapeEditorView view, BlendSource operation) {
        this.view = view;
        this.operation = operation;
    }

    @Override
    public void run() {
        // setOperation also queues a ShapeInitTask, which installs the three slots after this task
        // finishes.
        this.view.setOperation(this.operation);
        float colorMode = !(this.operation instanceof AssetSource) ? 0.1f : 0.0f;
        ((PatternFilter) this.view.currentOverlay).setColorMode(colorMode);
        this.view.requestRender();
        this.view.listener.refreshActivityState();
    }
}
