/*
 * A collage editor surface: a CollageOverlay serves as the background and a StrokeOverlay is
 * created next to it. Most effects target only the selected overlay, while setOperation sends
 * filters to every overlay. Effects work in two steps: applyEffect2 applies the effect on the GL
 * thread, commitEffect keeps it by swapping textures, and cancelEffect2 drops the pending swap.
 * Border width and radius are only stored and read back here.
 */
package app.gl.view;

import android.content.Context;
import android.graphics.RectF;
import android.media.effect.Effect;

import app.blend.source.BlendSource;
import app.blend.source.resource.ResourceSourceImpl;
import app.filter.gl.AnimatedTextureFilter;
import app.gl.overlay.CollageOverlay;
import app.gl.overlay.StrokeOverlay;
import app.gl.overlay.base.EffectOverlay;
import app.gl.overlay.base.GlOverlayBase;
import app.gl.overlay.base.LayerTransform;
import app.load.listener.LoadListener;
import app.log.Log2;

import java.util.ArrayList;
import java.util.List;

public class BaseCollageGLSV extends EditorGLSurfaceView {

    protected float borderWidth = 0.01f;

    protected float borderRadius;

    protected StrokeOverlay drawingOverlay;
    protected float strokeWidth = 4;

    public BaseCollageGLSV(Context context, LoadListener loadListener, StringBuilder traceLog) {
        super(context, loadListener, traceLog);
    }

    public float getBorderRadius() {
        return borderRadius;
    }

    /**
     * An overlay counts as empty when its label is null.
     */
    public int getNumOfEmptyOverlays() {
        int n = 0;

        for (LayerTransform overlay : overlays) {
            if (overlay.getLabel() == null) {
                n++;
            }
        }

        return n;
    }


    public float getBorderWidth() {
        return borderWidth;
    }


    /**
     * Returns the view's own list, so callers share it.
     */
    public List<LayerTransform> getOverlays() {
        return overlays;
    }

    @Override
    public LayerTransform getSelectedOverlay() {
        return selectedOverlay;
    }

    public RectF getViewPort() {
        // Always returns null in this class.
        return null;
    }

    @Override
    public void setOperation(BlendSource... filters) {
        Log2.logInfo("CmGLSV", " setOperation: ");
        // Activity state is updated before the GL work is queued and refreshed on the GL thread
        // once it finishes.
        listener.updateActivityState();
        queueEvent(() -> {
            for (int j = 0; j < overlays.size(); j++) {
                GlOverlayBase overlay = (GlOverlayBase) overlays.get(j);
                // Overlay 0 gets the filters normally. Each later overlay gets them with false and
                // reuses overlay 0's extra textures, so index 0 must be handled first.
                if (j == 0) {
                    overlay.setFilters(filters);
                } else {
                    overlay.setFilters(false, filters);
                    overlay.setExtraTextures(((GlOverlayBase) overlays.get(0)).getExtraTextures());
                }
            }
            requestRender();
            listener.refreshActivityState();
        });
    }

    @Override
    public void applyEffect2(final Effect effect) {
        Log2.logInfo("CmGLSV", "applyEffect() selectedOverlay:" + selectedOverlay);

        // The selection is captured now, so a later change of selection does not redirect the
        // queued effect.
        LayerTransform overlay = selectedOverlay;
        if (overlay != null) {
            queueEvent(() -> {
                try {
                    // A selected overlay that isn't an EffectOverlay fails the cast; the exception
                    // is only printed.
                    EffectOverlay effectOverlay = (EffectOverlay) overlay;
                    effectOverlay.applyEffect(effect);
                    requestRender();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    @Override
    public void applyEffectToCurrent(Effect effect) {
        // Runs on the caller's thread and keeps the effect at once by swapping, with no redraw
        // requested.
        if (selectedOverlay != null) {
            EffectOverlay effectOverlay = (EffectOverlay) selectedOverlay;
            effectOverlay.applyEffect(effect);
            ((EffectOverlay) selectedOverlay).swapTextures();
        }
    }

    public void setOverlayNames(String[] names) {
    }

    @Override
    public void onMySurfaceChanged() {
        super.onMySurfaceChanged();
        traceLog.append(" BaseCollageGLSV.onMySurfaceChanged()");
        // The background is sized to the view after the superclass has handled the change.
        background.setSize((int) viewWidth, (int) viewHeight);
    }

    @Override
    protected void onMySurfaceCreated() {
        traceLog.append(" BaseCollageGLSV.onMySurfaceCreated()");
        // A new background and drawing overlay are built on each surface creation, before the
        // superclass runs.
        background = new CollageOverlay();
        background.reloadFilters();
        drawingOverlay = new StrokeOverlay();
        drawingOverlay.reloadFilters();
        super.onMySurfaceCreated();
    }

    @Override
    public void cancelEffect2() {
        // Only acts when the selection is an AnimatedTextureFilter; other selections keep their
        // pending swap.
        if (selectedOverlay instanceof AnimatedTextureFilter) {
            ((EffectOverlay) selectedOverlay).clearPendingSwap();
            requestRender();
        }
    }


    @Override
    public void commitEffect() {
        if (selectedOverlay != null) {
            ((EffectOverlay) selectedOverlay).swapTextures();
            requestRender();
        }
    }

    @Override
    public void resetCurrentEffect() {
        // The selection is captured before queueing; on the GL thread the overlay is reloaded at
        // view size, which discards its effect.
        LayerTransform overlay = selectedOverlay;
        if (overlay != null) {
            queueEvent(() -> {
                overlay.unload();
                overlay.load((int) viewWidth, (int) viewHeight);
                requestRender();
            });
        }
    }

    public void setSelectedOverlay(LayerTransform overlay) {
        this.selectedOverlay = overlay;
    }

    public List<BlendSource> getBlurBgOps() {
        List<BlendSource> bgs = new ArrayList<>();
        // Every overlay must be an AnimatedTextureFilter; overlays without an item are skipped.
        for (AnimatedTextureFilter overlay : (List<AnimatedTextureFilter>) (List) overlays) {
            ResourceSourceImpl item = overlay.getItem();
            if(item!= null) {
                bgs.add(item);
            }
        }
        return bgs;
    }

    public boolean allOverlaysEmpty() {
        // Also true when there are no overlays, since 0 equals 0.
        return getNumOfEmptyOverlays() == overlays.size();
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setBorderRadius(float borderRadius) {
        this.borderRadius = borderRadius;
    }

}
