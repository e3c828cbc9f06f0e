/*
 * Square collage view that draws a CollageOverlay background, then the current photo cascadeCount
 * times in ever smaller viewports, then a GridOverlay on top. setOperation and non-null
 * setBlendSource calls queue tasks that set filters on the GL thread, while a null source sets the
 * background color right away. setCascadeCount derives padding from the view size at call time, so
 * it should be called after the surface has its size.
 */
package app.collage.editor;

import android.content.Context;
import android.opengl.GLES20;

import app.gl.overlay.CollageOverlay;
import app.photo.collage.editor.gl.GridOverlay;
import app.gl.overlay.base.GlOverlayBase;
import app.gl.effect.ScaledFilter;
import app.load.listener.LoadListener;
import app.blend.source.BlendSource;
import app.gl.view.EditorGLSurfaceView;
import app.log.Log2;

public class SquareEditorView extends EditorGLSurfaceView {
    private int cascadeCount = 1;
    private int hPadding = 0;
    private int vPadding = 0;
    GlOverlayBase gridEditor;

    public SquareEditorView(Context context, LoadListener listener, StringBuilder log) {
        super(context, listener, log);
    }

    /**
     * Padding is a fraction of the view size and depends on the level count.
     */
    public void setCascadeCount(int cascadeCount) {
        this.cascadeCount = cascadeCount;
        float padding = 0.1f;
        if (cascadeCount > 4) {
            // Up to 4 levels use 0.1, so the innermost level (i=3) keeps 40% of the width. With
            // more levels the fraction is 0.4/count: for example 8 levels give 0.05, which is 54
            // px on a 1080-wide view.
            padding = 0.4f / cascadeCount;
        }
        this.vPadding = (int) (this.viewHeight * padding);
        this.hPadding = (int) (this.viewWidth * padding);
        Log2.logInfo("CmGLSV", "updateCascadeCount() cascadeCount\uff1a" + cascadeCount + " surHeight:" + this.viewHeight + " surWidth:" + this.viewWidth + " vPadding:" + this.vPadding + " hPadding:" + this.hPadding);
    }

    @Override
    public void setBlendSource(BlendSource operation, int index) {
        if (operation != null) {
            this.listener.updateActivityState();
            queueEvent(new SetOperationTask(this, operation));
            return;
        }
        this.background.setColor(index);
        requestRender();
    }

    @Override
    public void addOverlays(String... paths) {
        this.traceLog.append(" SquareEditorGLSV.addOverlays()");
        if (paths != null && paths.length > 0) {
            // Each path becomes a ScaledFilter, but only the first is the current overlay drawn in
            // the cascade.
            for (String path : paths) {
                this.overlays.add(new ScaledFilter(path, 0));
            }
            this.currentOverlay = (GlOverlayBase) this.overlays.get(0);
        }
    }

    @Override
    public void onMySurfaceCreated() {
        // The background and grid are created before the base setup runs.
        this.background = new CollageOverlay();
        this.background.reloadFilters();
        this.gridEditor = new GridOverlay();
        this.gridEditor.reloadFilters();
        super.onMySurfaceCreated();
    }

    @Override
    public float getSplitV() {
        return this.background.getSplitValue();
    }

    @Override
    protected void drawBackground() {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glViewport(0, 0, (int) this.viewWidth, (int) this.viewHeight);
        this.background.draw();
        // Each cascade level is drawn into a viewport inset by the padding on all sides.
        for (int i = 0; i < this.cascadeCount; i++) {
            // On a 1080-wide view with hPadding 108, level 2 starts at x 216 and has a width of
            // 1080-432 = 648.
            GLES20.glViewport(this.hPadding * i, this.vPadding * i, ((int) this.viewWidth) - ((this.hPadding * i) * 2), ((int) this.viewHeight) - ((this.vPadding * i) * 2));
            this.currentOverlay.draw();
        }
        // The full viewport is restored so the grid covers the whole view.
        GLES20.glViewport(0, 0, (int) this.viewWidth, (int) this.viewHeight);
        this.gridEditor.draw();
    }

    public int getCascadeCount() {
        return this.cascadeCount;
    }

    @Override
    public void setOperation(BlendSource... operations) {
        this.listener.updateActivityState();
        queueEvent(new SetOperationPairTask(this, operations));
    }

    @Override
    public void setSplitV(float splitV) {
        // splitV is stored and also forwarded to the background, and getSplitV reads it back from
        // there.
        this.splitV = splitV;
        this.background.setSplitValue(splitV);
    }

    @Override
    public void onMySurfaceChanged() {
        super.onMySurfaceChanged();
        this.background.setSize((float) ((int) this.viewWidth), (float) ((int) this.viewHeight));
    }
}
