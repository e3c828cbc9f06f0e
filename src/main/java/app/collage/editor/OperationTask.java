/*
 * On the GL thread, gives the operations to the camera overlay, recomputes the cell fit for the
 * current index, then refreshes the listener.
 */
package app.collage.editor;

import app.blend.source.BlendSource;

class OperationTask implements Runnable {
    final BorderedCameraGLSV owner;
    final BlendSource[] operations;

    OperationTask(BorderedCameraGLSV owner, BlendSource[] operations) {
        this.owner = owner;
        this.operations = operations;
    }

    @Override
    public void run() {
        owner.currentOverlay.setFilters(operations);
        owner.updateLayout();
        owner.listener.refreshActivityState();
    }
}
