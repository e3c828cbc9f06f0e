package app.collage.editor;

/**
 * Applied on the GL thread through queueEvent. It swaps the filter source on both the background
 * and the border, then asks for a redraw.
 */
class BackgroundTask implements Runnable {
    final int index;
    final BorderedCameraGLSV owner;

    BackgroundTask(BorderedCameraGLSV owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void run() {
        // the low 24 bits hold the source index; out of range falls back to the first one
        int newIndex = index & 0x00FFFFFF;
        if (newIndex >= owner.filterOps.size()) {
            newIndex = 0;
        }
        owner.background.setFilters(owner.filterOps.get(newIndex));
        owner.borderRenderer.setFilters(owner.filterOps.get(newIndex));
        owner.borderRenderer.setExtraTextures(owner.background.getExtraTextures());
        owner.requestRender();
    }
}
