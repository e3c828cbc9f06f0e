/*
 * Shape editor view. addOverlays builds a filter layer and an alpha overlay from the same photo
 * path, while a PatternFilter created with the surface serves as the current overlay that combines
 * left, middle and right operations. setOperation sorts the source into one of those slots by type
 * and queues ShapeInitTask to install all three; setBlendSource with a null source instead
 * switches the pattern's color mode directly. drawScene draws shapeOverlay only in color mode 0.5,
 * then draws the pattern overlay with the view's texture, unit and split value.
 */
package app.collage.editor;

import android.content.Context;
import android.media.effect.Effect;
import android.opengl.GLES20;

import app.gl.overlay.base.LayerTransform;
import app.effect.filter.AlphaFilter;
import app.effect.filter.FilterLayer;
import app.effect.filter.PatternFilter;
import app.load.listener.LoadListener;
import app.blend.source.BlendSource;
import app.blend.source.asset.AssetSource;
import app.blend.source.resource.ResourceSource;
import app.photo.collage.editor.source.shape.ShapeSource;
import app.blend.source.layer.TextureLayer;
import app.gl.touch.TouchHandler;
import app.gl.view.EditorGLSurfaceView;
import app.log.Log2;

public class ShapeEditorView extends EditorGLSurfaceView {
    FilterLayer shapeEditor;
    AlphaFilter shapeOverlay;
    BlendSource middleOperation;
    BlendSource rightOperation;
    BlendSource leftOperation;

    public ShapeEditorView(Context context, LoadListener listener, StringBuilder log) {
        super(context, listener, log);
        // Both values are passed to the pattern overlay on every drawScene.
        this.splitV = 0.8f;
        this.textureUnit = 7;
    }

    @Override
    protected LayerTransform pickOverlay(LayerTransform overlay, TouchHandler.TouchEvent event) {
        // A touch that has no picked overlay goes to overlays[0], the shapeEditor layer.
        return overlay == null ? this.overlays.get(0) : overlay;
    }

    @Override
    public void applyEffect2(Effect effect) {
        if (this.shapeEditor != null) {
            queueEvent(new ApplyEffectTask(this, effect));
        }
    }

    @Override
    public void setBlendSource(BlendSource operation, int index) {
        // A non-null source is queued, and the index is ignored.
        if (operation != null) {
            this.listener.updateActivityState();
            queueEvent(new SetSingleOperationTask(this, operation));
            return;
        }
        // Runs on the calling thread. Index -1 selects color mode 0.5, which makes drawScene and
        // setBlurSplitV use shapeOverlay; any other index sets the pattern color along with mode
        // 1.0.
        if (index == -1) {
            ((PatternFilter) this.currentOverlay).setColorMode(0.5f);
        } else {
            ((PatternFilter) this.currentOverlay).setPatternColor(index);
            ((PatternFilter) this.currentOverlay).setColorMode(1.0f);
        }
        requestRender();
    }

    /**
     * The two layers share one photo, so both are relabeled and marked unloaded; addOverlays must
     * have run first.
     */
    @Override
    public void setCurrentImage(String path) {
        this.shapeEditor.setLabel(path);
        this.shapeEditor.setLoaded(false);
        this.shapeOverlay.setLabel(path);
        this.shapeOverlay.setLoaded(false);
    }

    @Override
    public void addOverlays(String... paths) {
        this.traceLog.append(" ShapeEditorGLSV.addOverlays()");
        if (paths != null) {
            // Only the first non-null path is used.
            for (String path : paths) {
                if (path != null) {
                    // shapeEditor is added first so it is overlays[0], which pickOverlay and
                    // drawFirstOverlay rely on.
                    this.shapeEditor = new FilterLayer(path, 0);
                    this.shapeEditor.setLoaded(false);
                    this.overlays.add(this.shapeEditor);
                    this.shapeOverlay = new AlphaFilter(path);
                    this.overlays.add(this.shapeOverlay);
                    return;
                }
            }
        }
    }

    @Override
    public void applyEffectToCurrent(Effect effect) {
        if (this.shapeEditor != null) {
            this.shapeEditor.applyEffect(effect);
            this.shapeEditor.swapTextures();
        }
    }

    @Override
    public void onMySurfaceCreated() {
        // The pattern overlay is created before the base setup runs, and onMySurfaceChanged later
        // sizes it.
        this.currentOverlay = new PatternFilter("", 1);
        this.currentOverlay.reloadFilters();
        super.onMySurfaceCreated();
    }

    @Override
    public void cancelEffect2() {
        if (this.shapeEditor != null) {
            this.shapeEditor.clearPendingSwap();
            requestRender();
        }
    }

    @Override
    public void commitEffect() {
        if (this.shapeEditor != null) {
            this.shapeEditor.swapTextures();
            requestRender();
        }
    }

    @Override
    public void resetCurrentEffect() {
        if (this.shapeEditor != null) {
            queueEvent(new ShapeRefreshTask(this));
        }
    }

    @Override
    public void drawFirstOverlay() {
        this.overlays.get(0).draw();
    }

    @Override
    public void onMySurfaceChanged() {
        super.onMySurfaceChanged();
        // Sizes are truncated to whole pixels, so a width of 1080.7 becomes 1080.
        this.currentOverlay.setSize((float) ((int) this.viewWidth), (float) ((int) this.viewHeight));
    }

    @Override
    protected void drawScene() {
        GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        // The 0.5f set by setBlendSource widens exactly to 0.5 as a double, so this comparison
        // matches that mode.
        if (((PatternFilter) this.currentOverlay).getColorMode() == 0.5d) {
            this.shapeOverlay.draw();
        }
        ((PatternFilter) this.currentOverlay).setTextureId(this.textureId);
        ((PatternFilter) this.currentOverlay).setTextureUnit(this.textureUnit);
        ((PatternFilter) this.currentOverlay).setSplitValue(this.splitV);
        this.currentOverlay.draw();
    }

    /**
     * splitV is always stored for drawScene, but the blur task is queued only in mode 0.5.
     */
    public void setBlurSplitV(float splitV) {
        this.splitV = splitV;
        if (((PatternFilter) this.currentOverlay).getColorMode() == 0.5d) {
            this.listener.updateActivityState();
            queueEvent(new SplitVTask(this, splitV));
        }
    }

    /**
     * Only the first element is read: assets and resources go to the left slot, shapes to the
     * middle, and texture layers to the right. Other types or a null array change no slot, but the
     * init task is still queued.
     */
    @Override
    public void setOperation(BlendSource... operations) {
        Log2.logInfo("ShapeGLSV", " setOperation: ");
        if (operations != null) {
            if ((operations[0] instanceof AssetSource) || (operations[0] instanceof ResourceSource)) {
                this.leftOperation = operations[0];
            } else if (operations[0] instanceof ShapeSource) {
                this.middleOperation = operations[0];
            } else if (operations[0] instanceof TextureLayer) {
                this.rightOperation = operations[0];
            }
        }
        this.listener.updateActivityState();
        // ShapeInitTask installs all three slots together, so any slot never set is passed as
        // null.
        queueEvent(new ShapeInitTask(this));
    }
}
