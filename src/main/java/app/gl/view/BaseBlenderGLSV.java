/*
 * An abstract editor surface that blends several layers, drawing each into its own offscreen
 * framebuffer, with one blur filter between each pair of neighbouring layers. A touch goes through
 * pickOverlay: while no blur control is active, chooseMovingId hit-tests the blur filters and
 * picks either a layer to move or a blur control to adjust. handleOverlayEvent then drags or
 * pinches that control, or hands layer drags to the superclass. The layerRendered flags record
 * which framebuffers are current, and effects, resets and surface changes clear them to force a
 * full redraw. onMySurfaceCreated prepares the blur filters; onMySurfaceChanged then allocates the
 * framebuffers and textures.
 */
package app.gl.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.media.effect.Effect;
import android.opengl.GLES20;

import app.blend.source.BlendSource;
import app.gl.touch.TouchHandler;
import app.filter.overlay.BlurFilter;
import app.filter.overlay.BlurOverlayFilter;
import app.gl.overlay.base.LayerTransform;
import app.collage.editor.gl.overlay.EmptyLayerTransform;
import app.gl.shader.GlUtils;
import app.load.listener.LoadListener;
import app.log.Log2;

import java.nio.IntBuffer;
import java.util.List;

public abstract class BaseBlenderGLSV extends EditorGLSurfaceView {

    /**
     * Framebuffer names, one per entry of fboTextures; allocated on the first surface change and
     * reused after that.
     */
    protected IntBuffer framebufferIds;
    /**
     * Holds 2 * (layerCount - 1) textures, so 3 layers give 4 framebuffers.
     */
    protected int[] fboTextures;

    /**
     * Index of the layer being dragged, or -1 while a blur control is adjusted.
     */
    protected int movingId;
    /**
     * Index into blurOps of the blur control being adjusted, or -1 when none is.
     */
    protected int adjustingId;

    protected int fboWidth;
    protected int fboHeight;

    /**
     * drawCascade draws cascadeCount nested copies, each inset by the two offsets (in pixels) that
     * setCascadeCount computes.
     */
    protected int cascadeCount;

    protected int cascadeOffsetY;
    protected int cascadeOffsetX;

    protected int layerCount;

    /**
     * One blur filter per gap between layers, so layerCount - 1 entries; null until
     * onMySurfaceCreated fills them.
     */
    public BlurFilter[] blurOps;

    /**
     * Placeholder that pickOverlay returns while a blur control is adjusted; handleOverlayEvent
     * recognises it by identity.
     */
    private LayerTransform adjustOverlay = new EmptyLayerTransform();

    /**
     * True once a layer's framebuffer holds its current image; drawOnFbo skips layers marked true
     * unless they are being moved.
     */
    private boolean[] layerRendered;

    private ValueAnimator blurAnimator;

    /**
     * Values captured at the start of a gesture; a startTouchX of -1 means no pinch baseline has
     * been taken yet.
     */
    private float startX;
    private float startY;
    private float startTouchX;
    private float startBlurV;

    public BaseBlenderGLSV(Context context, LoadListener loadListener, int layerCount, StringBuilder traceLog) {
        super(context, loadListener, traceLog);
        this.layerCount = layerCount;
        movingId = 0;
        adjustingId = -1;
        layerRendered = new boolean[layerCount];
        fboTextures = new int[2 * (layerCount - 1)];
        this.blurOps = new BlurFilter[layerCount - 1];
        cascadeCount = 1;
        cascadeOffsetX = 0;
        cascadeOffsetY = 0;
    }

    public LayerTransform getOverlay(int i) {
        return overlays.get(i);
    }

    /**
     * An overlay already in hand is kept for the rest of the gesture. Hit-testing runs only when
     * no blur control is active, so an adjust mode set through setAdjustingId stays on across
     * touches.
     */
    @Override
    protected LayerTransform pickOverlay(LayerTransform currentOverlay, TouchHandler.TouchEvent touchEvent) {
        if (currentOverlay == null) {
            if (adjustingId == -1) {
                chooseMovingId(touchEvent);
            }
            if(adjustingId!=-1) {
                // Setting -1 makes the first two-finger event record the pinch baseline.
                startTouchX = -1;
                // Drag deltas are relative to the gesture start, so the control's position at that
                // moment is saved.
                startX = blurOps[adjustingId].getPtX();
                startY = blurOps[adjustingId].getPtY();
                currentOverlay = adjustOverlay;
            }
            else if (movingId >= 0 && movingId < overlays.size())
                currentOverlay = overlays.get(movingId);
        }
        return currentOverlay;
    }

    @Override
    public void setOperation(BlendSource... operations) {
    }

    @Override
    public void applyEffect2(final Effect effect) {
        // Runs on the GL thread; every overlay must be a BlurOverlayFilter, and any exception,
        // including a failed cast, is only printed.
        queueEvent(() -> {
            try {
                for (LayerTransform overlay : overlays) {
                    BlurOverlayFilter blurOverlay = ((BlurOverlayFilter) overlay);
                    blurOverlay.applyEffect(effect);
                }
                // The effect changes every layer, so all framebuffers are marked for redraw.
                clearLayerRendered();
                requestRender();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public boolean handleOverlayEvent(LayerTransform overlay, TouchHandler.DragEvent dragEvent, TouchHandler.TouchEvent touchEvent) {
        if (overlay == adjustOverlay) {
            // two pointers change the blur amount, otherwise the blur position is dragged
            if (touchEvent.getPointerCount() == 2) {
                // The baseline span and blur value are taken once per gesture, on its first
                // two-finger event.
                if (startTouchX == -1) {
                    startTouchX = dragEvent.getSpan();
                    startBlurV = blurOps[adjustingId].getBlurV();
                }

                // The change in span is divided by 3 before it is added, so a span growth of 0.3
                // raises the blur by 0.1; setAdjustingBlur then clamps the result.
                setAdjustingBlur(startBlurV + (dragEvent.getSpan() - startTouchX) / 3.0f);
            } else {
                // Deltas are normalised by the view size. Only the last blur control moves y with
                // the drag; the others invert it, matching the 1 - y that chooseMovingId uses when
                // it hit-tests them.
                adjustPosition(startX + dragEvent.getDeltaX() / viewWidth, adjustingId == (blurOps.length - 1) ? startY + dragEvent.getDeltaY() / viewHeight : startY - dragEvent.getDeltaY() / viewHeight);
            }
            requestRender();
        } else {
            super.handleOverlayEvent(overlay, dragEvent, touchEvent);
        }
        // Every event is reported as handled.
        return true;
    }

    /**
     * Clamps the blur value to the range 0 to 0.5 before it is stored on the adjusted control.
     */
    private void setAdjustingBlur(float t) {
        if (t < 0) t = 0;
        else if (t > 0.5f) t = 0.5f;
        blurOps[adjustingId].setBlurV(t);
    }

    /**
     * Clamps both coordinates to the unit square, so the control can't be dragged off the view.
     */
    private void adjustPosition(float x, float y) {
        if (x < 0) x = 0;
        else if (x > 1) x = 1;
        if (y < 0) y = 0;
        else if (y > 1) y = 1;
        blurOps[adjustingId].setPtX(x);
        blurOps[adjustingId].setPtY(y);
    }

    public synchronized void setCascadeCount(int cascadeCount) {
        this.cascadeCount = cascadeCount;
        // Up to 4 copies, each step insets by 10% of the view; beyond that the step is 0.4 /
        // count. For example, a count of 8 on a 1000-pixel-high view gives 0.05, an offset of 50.
        // The offsets use the current view size and are not recomputed when the surface changes.
        float ratio = cascadeCount > 4 ? 0.4f / cascadeCount : 0.1f;
        cascadeOffsetY = (int) (viewHeight * ratio);
        cascadeOffsetX = (int) (viewWidth * ratio);
    }


    @Override
    public void applyEffectToCurrent(Effect effect) {
        // Runs on the caller's thread and swaps textures at once, instead of leaving the swap for
        // commitEffect; layerRendered is not cleared here.
        for (BlurOverlayFilter overlay : (List<BlurOverlayFilter>) (List) overlays) {
            overlay.applyEffect(effect);
            overlay.swapTextures();
        }
    }

    @Override
    public void onMySurfaceChanged() {
        traceLog.append(" BaseBlenderGLSV.onMySurfaceChanged()");
        Log2.logInfo("CmGLSV", " BaseBlenderGLSV.onMySurfaceChanged()");
        super.onMySurfaceChanged();

        // Old framebuffer names are deleted before new ones are generated; the first call only
        // allocates the buffer.
        if (framebufferIds != null) {
            GLES20.glDeleteFramebuffers(fboTextures.length, framebufferIds);
        } else {
            framebufferIds = IntBuffer.allocate(fboTextures.length);
        }
        GLES20.glGenFramebuffers(fboTextures.length, framebufferIds);
        // The scale factor falls as layers are added: 2 layers (or any count other than 3 or 4)
        // give 2x, 3 give 1.5x and 4 give 1x. For example, a 1080x1920 view with 3 layers gets
        // 1620x2880 framebuffers.
        float times = 2;
        if (layerCount == 3) {
            times = 1.5f;
        } else if (layerCount == 4) {
            times = 1.0f;
        }
        fboWidth = (int) (viewWidth * times);
        fboHeight = (int) (viewHeight * times);
        for (int fboTexture : fboTextures) {
            GlUtils. deleteTexture(fboTexture);
        }
        // Texture i is attached to framebuffer i, so the two arrays stay index-aligned.
        for (int i = 0; i < fboTextures.length; i++) {
            fboTextures[i] = GlUtils. createFboTexture(fboWidth, fboHeight, framebufferIds.get(i),traceLog);
        }
        // The new textures are empty, so every layer must be redrawn.
        clearLayerRendered();
    }

    /**
     * Draws the overlay to the screen cascadeCount times, each viewport inset by i offsets on
     * every side. For example, a 1000-pixel width with an offset of 100 and a count of 3 gives
     * widths 1000, 800 and 600 starting at x 0, 100 and 200. Copies whose width or height would be
     * zero or less are skipped.
     */
    protected void drawCascade(LayerTransform overlay) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        for (int i = 0; i < cascadeCount; i++) {
            int w = (int) viewWidth - i * cascadeOffsetX * 2;
            int h = (int) viewHeight - i * cascadeOffsetY * 2;
            if (w > 0 && h > 0) {
                GLES20.glViewport(i * cascadeOffsetX, i * cascadeOffsetY, w, h);
                overlay.draw();
            }
        }
    }

    @Override
    protected void onMySurfaceCreated() {
        traceLog.append(" BaseBlenderGLSV.onMySurfaceCreated()");
        Log2.logInfo("CmGLSV", " BaseBlenderGLSV.onMySurfaceCreated()");
        // Blur filters are created on the first surface creation with placeholder arguments, and
        // their filters are reloaded on every surface creation before the superclass runs.
        for (int i = 0; i < blurOps.length; i++) {
            if (blurOps[i] == null) {
                blurOps[i] = new BlurFilter("", -1, -1, -1);
            }
            blurOps[i].reloadFilters();
        }
        super.onMySurfaceCreated();
    }


    @Override
    public void cancelEffect2() {
        // Drops each overlay's pending swap so the effect is discarded, then redraws every layer.
        for (BlurOverlayFilter filter : (List<BlurOverlayFilter>) (List) overlays) {
            filter.clearPendingSwap();
        }
        clearLayerRendered();
        requestRender();
    }


    @Override
    public void commitEffect() {
        // Keeps the effect on every overlay by swapping in its result textures.
        for (BlurOverlayFilter filter : (List<BlurOverlayFilter>) (List) overlays) {
            filter.swapTextures();
        }
        this.clearLayerRendered();
        requestRender();
    }


    @Override
    protected void drawBackground() {
        // The viewport is set once, to the framebuffer size, for all layers; overlays must hold at
        // least layerCount entries.
        GLES20.glViewport(0, 0, fboWidth, fboHeight);
        for (int i = 0; i < layerCount; i++) {
            LayerTransform overlay = this.overlays.get(i);
            drawOnFbo(overlay, framebufferIds.get(i), i);
        }
    }

    private void drawOnFbo(LayerTransform overlay, int fboID, int index) {
        Log2.logInfo("CmGLSV", "drawOnFBO: fboId:" + fboID + " i:" + index + " render:" + layerRendered[index] +
                " movingId:" + movingId);

        // Nothing is drawn while renderLock is held. Otherwise the moving layer is redrawn on
        // every frame, because it changes during a drag, and other layers are redrawn only while
        // flagged as stale.
        if (!renderLock.isLocked() && (movingId == index || layerRendered[index] == false)) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboID);
            int bgColor = ((BlurOverlayFilter) overlay).getBackgroundColor();
            // Unpacks the packed colour int: red is bits 16 to 23, green bits 8 to 15, blue bits 0
            // to 7. Alpha is ignored and the clear is opaque; for example, 0xFF336699 gives red
            // 51/255 = 0.2.
            int r = (bgColor >> 16) & 0xff;
            int g = (bgColor >> 8) & 0xff;
            int b = bgColor & 0xff;
            GLES20.glClearColor(r / 255.0f, g / 255.0f, b / 255.0f, 1);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            overlay.draw();
            layerRendered[index] = true;
        }
    }

    protected void resetOverlayPositions() {
        for (LayerTransform overlay : overlays)
            overlay.resetPosition();
    }


    /**
     * Marks every layer stale, so the next drawBackground redraws all framebuffers.
     */
    public void clearLayerRendered() {
        for (int i = 0; i < layerRendered.length; i++) {
            layerRendered[i] = false;
        }
    }

    @Override
    public void resetCurrentEffect() {
        // On the GL thread, unloads each overlay and reloads it at view size, which discards any
        // applied effect.
        queueEvent(() -> {
            for (LayerTransform overlay : overlays) {
                overlay.unload();
                overlay.load((int) viewWidth, (int) viewHeight);
            }
            clearLayerRendered();
            requestRender();
        });
    }

    /**
     * Enters adjust mode for one blur control, flashing it and redrawing.
     */
    public void setAdjustingId(int adjustingId) {
        this.movingId = -1;
        this.adjustingId = adjustingId;
        startAdjustAnimation();
        requestRender();
    }

    /**
     * Same mode change as setAdjustingId, but with no animation and no render request.
     */
    public void setAdjustingIdOnly(int adjustingId) {
        this.movingId = -1;
        this.adjustingId = adjustingId;
    }


    /**
     * Applies the same 0 to 0.5 clamp as setAdjustingBlur, to every blur control at once.
     */
    public void setBlurV(float t) {
        if (t < 0) t = 0;
        else if (t > 0.5f) t = 0.5f;
        for (BlurFilter op : blurOps) {
            op.setBlurV(t);
        }
    }

    public int getMovingId() {
        return movingId;
    }

    public float getBlurV() {
        // When no control is being adjusted, reports the first control's value.
        return ((adjustingId == -1) ? blurOps[0] : blurOps[adjustingId]).getBlurV();
    }

    public void setMovingId(int movingId) {
        this.adjustingId = -1;
        this.movingId = movingId;
        requestRender();
    }

    // a blendAt result of 2 selects the blur control of that op instead of a layer
    private void chooseMovingId(TouchHandler.TouchEvent touchEvent) {
        // With one blur filter, a hit result other than 2 is used directly as the layer index.
        if (blurOps.length == 1) {
            movingId = blurOps[0].blendAt(touchEvent.getX() / viewWidth, touchEvent.getY() / viewHeight);
            if (movingId == 2) {
                adjustingId = 0;
                movingId = -1;
                return;
            }
        } else if (blurOps.length == 2) {
            // With two filters, the last one is tested first with the raw y. A result of 0 selects
            // layer 2; otherwise the first filter is tested with y flipped, and its result becomes
            // the layer index.
            int source = blurOps[1].blendAt(touchEvent.getX() / viewWidth, touchEvent.getY() / viewHeight);
            if (source == 2) {
                adjustingId = 1;
                movingId = -1;
                return;
            } else if (source == 0) {
                movingId = 2;
            } else {
                source = blurOps[0].blendAt(touchEvent.getX() / viewWidth, 1.0f - touchEvent.getY() / viewHeight);
                if (source == 2) {
                    adjustingId = 0;
                    movingId = -1;
                    return;
                }
                movingId = source;
            }
        } else if (blurOps.length == 3) {
            // With three filters, the last one routes the touch: a result of 0 defers to the first
            // filter (layers 0 and 1), and 1 defers to the second filter, whose result is shifted
            // by 2 (layers 2 and 3).
            int source = blurOps[2].blendAt(touchEvent.getX() / viewWidth, touchEvent.getY() / viewHeight);
            if (source == 2) {
                adjustingId = 2;
                movingId = -1;
                return;
            } else if (source == 0) {
                source = blurOps[0].blendAt(touchEvent.getX() / viewWidth, 1.0f - touchEvent.getY() / viewHeight);
                if (source == 2) {
                    adjustingId = 0;
                    movingId = -1;
                    return;
                }
            } else if (source == 1) {
                source = blurOps[1].blendAt(touchEvent.getX() / viewWidth, 1.0f - touchEvent.getY() / viewHeight);
                if (source == 2) {
                    adjustingId = 1;
                    movingId = -1;
                    return;
                }
                source += 2;
            } else {
                // Any other result leaves both ids unchanged.
                return;
            }
            movingId = source;
        } else {
            // Other filter counts leave both ids unchanged.
            return;
        }
        // A layer was chosen, so adjust mode ends.
        adjustingId = -1;
    }

    public int getCascadeCount() {
        return cascadeCount;
    }

    public void startAdjustAnimation() {
        // A running pulse is cancelled before a new one starts, so two pulses don't fight over
        // alpha.
        if (blurAnimator != null && blurAnimator.isRunning()) {
            blurAnimator.cancel();
            blurAnimator = null;
        }

        if (movingId != -1) {
            // Pulses the selected layer's alpha 1 to 0.3 to 1 over 300 ms; if no layer is
            // selected, every layer is set back to opaque.
            blurAnimator = ValueAnimator.ofFloat(1.0f, 0.3f, 1.0f);
            blurAnimator.setDuration(300);
            blurAnimator.addUpdateListener(animation -> {
                final Float v = (Float) animation.getAnimatedValue();
                if (movingId >= 0 && movingId < overlays.size()) {
                    overlays.get(movingId).setAlpha(v);
                    requestRender();
                }
            });
            blurAnimator.addListener(new MovingAnimatorListener(this));
            blurAnimator.start();
        } else {
            for (LayerTransform overlay : overlays) {
                overlay.setAlpha(1.0f);
            }
        }

        // The same 300 ms pulse is applied to the adjusted blur control, after resetting all
        // controls to opaque; if none is adjusted, they all stay opaque.
        if (adjustingId != -1) {
            for (final BlurFilter op : blurOps) {
                op.setAlpha(1.0f);
            }
            blurAnimator = ValueAnimator.ofFloat(1.0f, 0.3f, 1.0f);
            blurAnimator.setDuration(300);
            blurAnimator.addUpdateListener(animation -> {
                final Float v = (Float) animation.getAnimatedValue();
                if (adjustingId >= 0 && adjustingId < blurOps.length) {
                    blurOps[adjustingId].setAlpha(v);
                    requestRender();
                }
            });
            blurAnimator.addListener(new AdjustingAnimatorListener(this));
            blurAnimator.start();
        } else {
            for (final BlurFilter blurOp : blurOps) {
                blurOp.setAlpha(1.0f);
            }
        }

        // All layers redraw once with their new alpha; after that, only the moving layer keeps
        // redrawing while its pulse runs.
        clearLayerRendered();
    }

    /**
     * Returns every layer to its initial position and redraws them all.
     */
    public void resetAll() {
        clearLayerRendered();
        resetOverlayPositions();
        requestRender();
    }
}
