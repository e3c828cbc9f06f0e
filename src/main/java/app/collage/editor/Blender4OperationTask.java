/*
 * On the GL thread, applies the editor's three stored sources to its three blur ops, adds
 * operations[3] and operations[4] to the last op, then requests a render and refreshes the
 * listener.
 */
package app.collage.editor;

import app.blend.source.BlendSource;

class Blender4OperationTask implements Runnable {
    final Blender4EditorGLSV owner;
    final BlendSource[] operations;

    Blender4OperationTask(Blender4EditorGLSV owner, BlendSource[] operations) {
        this.owner = owner;
        this.operations = operations;
    }

    @Override
    public void run() {
        owner.blurOps[0].setFilters(owner.firstOperation);
        owner.blurOps[1].setFilters(owner.secondOperation);
        owner.blurOps[2].setFilters(owner.thirdOperation, operations[3], operations[4]);
        owner.requestRender();
        owner.listener.refreshActivityState();
    }
}
