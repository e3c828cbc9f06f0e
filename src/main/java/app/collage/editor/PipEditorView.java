/*
 * Picture-in-picture editor in which two photo layers are drawn through the regions of a stencil
 * template: fgEditor comes from the first path and baseEditor from the second. setTemplate loads a
 * mask bitmap and a region count. drawBackground writes each region into the stencil buffer, draws
 * overlay i-1 where the stencil equals i, and then draws the box and grid overlays on top without
 * the stencil. Setters queue Runnable tasks onto the GL thread, and those tasks read and write
 * this view's package-private fields.
 */
package app.collage.editor;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.media.effect.Effect;
import android.opengl.GLES20;
import android.view.GestureDetector;
import android.view.MotionEvent;

import app.photo.collage.editor.gl.GridOverlay;
import app.effect.layer.BitmapLayer;
import app.effect.layer.PassThroughFilter;
import app.effect.layer.StencilFilter;
import app.effect.layer.ZoomLayer;
import app.gl.overlay.base.GlOverlayBase;
import app.gl.overlay.base.LayerTransform;
import app.filter.gl.StencilMaskFilter;
import app.load.listener.LoadListener;
import app.blend.source.BlendSource;
import app.gl.touch.TouchHandler;
import app.gl.view.EditorGLSurfaceView;
import app.log.Log2;

public class PipEditorView extends EditorGLSurfaceView {
    /**
     * Mask of the current template, owned by this view: SetTemplateTask recycles the previous mask
     * when it replaces it, so no other holder may keep using an old one.
     */
    Bitmap maskBitmap;
    BitmapLayer fgEditor;
    ZoomLayer baseEditor;
    /**
     * Last template applied. SetTemplateTask compares against it so crop and position are reset
     * only when the template really changes, and onMySurfaceChanged recomputes the crop only once
     * this is set.
     */
    BlendSource currentOperation;
    /**
     * Number of template regions; drawBackground loops over 1..stencilCount, so 0 draws neither
     * photo layer.
     */
    int stencilCount;
    StencilMaskFilter stencilMask;
    GlOverlayBase frameEditor;
    PassThroughFilter boxEditor;
    /**
     * Divisor from 720-grid units to mask pixels. SetTemplateTask sets it to 1, and it must not be
     * 0 because it divides.
     */
    int sampleScale;
    private ValueAnimator animator;
    private RectF cropRect = new RectF();
    GestureDetector gestureDetector = new GestureDetector(getContext(), new DoubleTapListener());

    public PipEditorView(Context context, LoadListener listener, StringBuilder log) {
        super(context, listener, log);
    }

    /**
     * The queued task makes the operation fgEditor's only filter; setFgOperation's task does the
     * same for baseEditor.
     */
    public void setBgOperation(BlendSource operation) {
        queueEvent(new SetBgOperationTask(this, operation));
    }

    /**
     * Paired with the refreshActivityState call at the end of BlurRadiusTask, which runs after the
     * layer reloads.
     */
    public void setBlurRadius(int radius) {
        this.listener.updateActivityState();
        queueEvent(new BlurRadiusTask(this, radius));
    }

    public void setFgOperation(BlendSource operation) {
        queueEvent(new SetFgOperationTask(this, operation));
    }

    public void setFrameOp(BlendSource operation) {
        queueEvent(new SetFrameOpTask(this, operation));
    }

    public synchronized void setTemplate(BlendSource template) {
        this.listener.updateActivityState();
        queueEvent(new SetTemplateTask(this, template));
    }

    public void refreshBg() {
        animatePulse(this.baseEditor);
    }

    // Finds the bounds of the mask pixels whose low byte is 2, on a 720x720 grid.
    final void updateCropRect() {
        int x;
        int y;
        int i;
        int top = -1;
        int bottom = -1;
        int left = -1;
        int right = -1;
        if (this.maskBitmap != null) {
            // Columns are sampled every 2 grid units, 360 steps covering 0..718, and a column
            // counts if any sampled row in it has value 2. With sampleScale 1, grid column 100
            // reads mask column 100; with 2 it reads column 50. Samples outside the bitmap are
            // skipped.
            for (x = 0; x < 360; x++) {
                int i2 = (x * 2) / this.sampleScale;
                boolean found = false;
                y = 0;
                while (y < 360) {
                    i = (y * 2) / this.sampleScale;
                    if (i2 < this.maskBitmap.getWidth() && i < this.maskBitmap.getHeight() && (this.maskBitmap.getPixel(i2, i) & 255) == 2) {
                        found = true;
                        break;
                    }
                    y++;
                }
                if (found) {
                    if (left == -1) {
                        left = x * 2;
                    }
                    right = x * 2;
                }
            }
            for (y = 0; y < 360; y++) {
                i = (y * 2) / this.sampleScale;
                boolean found = false;
                x = 0;
                while (x < 360) {
                    int j = (x * 2) / this.sampleScale;
                    if (j < this.maskBitmap.getWidth() && i < this.maskBitmap.getHeight() && (this.maskBitmap.getPixel(j, i) & 255) == 2) {
                        found = true;
                        break;
                    }
                    x++;
                }
                if (found) {
                    if (top == -1) {
                        top = y * 2;
                    }
                    bottom = y * 2;
                }
            }
        }
        // No match, or a one-line extent where first equals last (for example only column 200),
        // falls back to the full 0..720 span.
        if (top < 0 || bottom <= top || bottom > 720) {
            top = 0;
            bottom = 720;
        }
        if (left < 0 || right <= left || right > 720) {
            left = 0;
            right = 720;
        }
        // Converts grid units to view pixels: top 180 on a 1080-high view gives 180*1080/720 =
        // 270.
        this.cropRect.top = (((float) top) * this.viewHeight) / 720.0f;
        this.cropRect.left = (((float) left) * this.viewWidth) / 720.0f;
        this.cropRect.bottom = (((float) bottom) * this.viewHeight) / 720.0f;
        this.cropRect.right = (((float) right) * this.viewWidth) / 720.0f;
        Log2.logInfo("CmGLSV", "left:" + this.cropRect.left + " top:" + this.cropRect.top + " right:" + this.cropRect.right + " bottom:" + this.cropRect.bottom);
        this.baseEditor.updateFrame(this.cropRect);
    }

    @Override
    protected LayerTransform pickOverlay(LayerTransform overlay, TouchHandler.TouchEvent event) {
        if (overlay == null) {
            float x = event.getX();
            float y = event.getY();
            // Converts the touch to a mask pixel: x 540 on a 1080-wide view with sampleScale 1
            // gives 720*540/1080 = 360. maskBitmap is read here directly, so a template must be
            // applied before touches arrive.
            int px = (int) ((720.0f * x) / (this.viewWidth * ((float) this.sampleScale)));
            // The mask's low byte holds the overlay index plus one.
            int gray = (this.maskBitmap.getPixel(px, (int) ((720.0f * y) / (this.viewHeight * ((float) this.sampleScale)))) & 255) - 1;
            // Mask value 0 becomes -1, and values past the overlay count are ignored; both leave
            // the result null.
            if (gray >= 0 && gray < this.overlays.size()) {
                return this.overlays.get(gray);
            }
        }
        return overlay;
    }

    @Override
    public void applyEffect2(Effect effect) {
        if (this.baseEditor != null && this.fgEditor != null) {
            queueEvent(new ApplyPipEffectTask(this, effect));
        }
    }

    @Override
    public void addOverlays(String... paths) {
        this.traceLog.append(" PipEditorGLSV.addOverlays()");
        // Only exactly two paths are accepted. Order matters: fgEditor becomes overlays[0], so
        // stencil region 1 and mask value 1 map to it, and baseEditor becomes overlays[1].
        if (paths != null && paths.length == 2) {
            this.fgEditor = new BitmapLayer(paths[0], 0);
            this.overlays.add(this.fgEditor);
            this.baseEditor = new ZoomLayer(paths[1], 0);
            this.overlays.add(this.baseEditor);
        }
    }

    public void setFgImage(String path) {
        if (this.fgEditor != null) {
            this.fgEditor.setLabel(path);
            this.fgEditor.setLoaded(false);
            this.selectedOverlay = this.fgEditor;
            this.listener.onOverlaySelected(this.selectedOverlay);
        }
    }

    @Override
    public void applyEffectToCurrent(Effect effect) {
        // Unlike applyEffect2, this runs on the calling thread and applies both the effect and
        // swapTextures to both layers.
        if (this.baseEditor != null && this.fgEditor != null) {
            this.baseEditor.applyEffect(effect);
            this.baseEditor.swapTextures();
            this.fgEditor.applyEffect(effect);
            this.fgEditor.swapTextures();
        }
    }

    public void setBgImage(String path) {
        if (this.baseEditor != null) {
            this.baseEditor.setLabel(path);
            this.baseEditor.setLoaded(false);
            this.selectedOverlay = this.baseEditor;
            this.listener.onOverlaySelected(this.selectedOverlay);
        }
    }

    /**
     * Reads fgEditor directly, so addOverlays must have created it first.
     */
    public int getBlurRadius() {
        return this.fgEditor.getBlurRadius();
    }

    @Override
    protected void onMySurfaceCreated() {
        // Base setup runs first; then the box, stencil and grid overlays are each created and
        // their filters reloaded. SetTemplateTask does nothing while boxEditor or stencilMask is
        // still null.
        super.onMySurfaceCreated();
        this.boxEditor = new PassThroughFilter();
        this.boxEditor.reloadFilters();
        this.stencilMask = new StencilFilter();
        this.stencilMask.reloadFilters();
        this.frameEditor = new GridOverlay();
        this.frameEditor.reloadFilters();
    }

    @Override
    public void onMySurfaceChanged() {
        super.onMySurfaceChanged();
        // cropRect is measured in view pixels, so a size change needs a new crop once a template
        // exists.
        if (this.currentOperation != null) {
            updateCropRect();
        }
    }

    @Override
    public void cancelEffect2() {
        // cancelEffect2 drops the pending swap on both layers, whereas commitEffect performs the
        // swap; both need both layers to exist.
        if (this.baseEditor != null && this.fgEditor != null) {
            this.baseEditor.clearPendingSwap();
            this.fgEditor.clearPendingSwap();
            requestRender();
        }
    }

    @Override
    public void commitEffect() {
        if (this.baseEditor != null && this.fgEditor != null) {
            this.baseEditor.swapTextures();
            this.fgEditor.swapTextures();
            requestRender();
        }
    }

    @Override
    public void resetCurrentEffect() {
        if (this.baseEditor != null && this.fgEditor != null) {
            queueEvent(new ResetPipEffectTask(this));
        }
    }

    public void updateDrawing() {
        animatePulse(this.fgEditor);
    }

    @Override
    protected void drawBackground() {
        GLES20.glViewport(0, 0, (int) this.viewWidth, (int) this.viewHeight);
        GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // The stencil is cleared to 0, which equals no region index in 1..stencilCount, so pixels
        // outside every region show only the white clear colour.
        GLES20.glEnable(GLES20.GL_STENCIL_TEST);
        GLES20.glClearStencil(0);
        GLES20.glClear(GLES20.GL_STENCIL_BUFFER_BIT);
        // First pass writes each region's index into the stencil buffer only.
        GLES20.glColorMask(false, false, false, false);
        GLES20.glDepthMask(false);
        for (int i = 1; i <= this.stencilCount; i++) {
            GLES20.glStencilFunc(GLES20.GL_ALWAYS, i, -1);
            GLES20.glStencilOp(GLES20.GL_REPLACE, GLES20.GL_REPLACE, GLES20.GL_REPLACE);
            // The threshold is i/256 for each region (region 2 gives 0.0078125). With GL_ALWAYS
            // and REPLACE, i is written wherever the filter emits fragments, and later regions
            // overwrite earlier ones.
            this.stencilMask.setThreshold((1.0f * ((float) i)) / 256.0f);
            this.stencilMask.draw();
        }
        // Second pass draws each overlay where the stencil matches its index.
        GLES20.glColorMask(true, true, true, true);
        GLES20.glDepthMask(true);
        for (int j = 1; j <= this.stencilCount; j++) {
            GLES20.glStencilFunc(GLES20.GL_EQUAL, j, -1);
            GLES20.glStencilOp(GLES20.GL_KEEP, GLES20.GL_KEEP, GLES20.GL_KEEP);
            int index = j - 1;
            // Regions beyond the overlay count draw nothing, and neither do overlays with no
            // filters.
            if (index < this.overlays.size()) {
                GlOverlayBase overlay = (GlOverlayBase) this.overlays.get(index);
                if (overlay.getFilters() != null) {
                    overlay.draw();
                }
            }
        }
        GLES20.glDisable(GLES20.GL_STENCIL_TEST);
        this.boxEditor.draw();
        this.frameEditor.draw();
    }

    /**
     * Animates the given layer's alpha from 1 to 0.3 and back over 300 ms. PulseEndListener
     * restores alpha 1 when the animation ends, including after a cancel.
     */
    private void animatePulse(GlOverlayBase effect) {
        if (this.animator != null && this.animator.isRunning()) {
            this.animator.cancel();
            this.animator = null;
        }
        this.animator = ValueAnimator.ofFloat(1.0f, 0.3f, 1.0f);
        this.animator.setDuration(300);
        this.animator.addUpdateListener(new PulseUpdateListener(this, effect));
        this.animator.addListener(new PulseEndListener(this, effect));
        this.animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture detector sees each event first. When it reports the event as handled (a
        // double tap returns true), the base touch handling is skipped.
        return this.gestureDetector.onTouchEvent(event) ? true : super.onTouchEvent(event);
    }

    private class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
        private DoubleTapListener() {
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Zoom toggles only while the base layer is selected, yet the tap counts as handled
            // either way.
            if (PipEditorView.this.selectedOverlay == PipEditorView.this.baseEditor) {
                PipEditorView.this.baseEditor.toggleZoom(PipEditorView.this);
            }
            return true;
        }
    }
}
