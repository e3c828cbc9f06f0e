/*
 * Draws a grid collage in which each cell of a GridLayout shows one DraggableOverlayFilter. Each
 * cell is drawn inside a viewport cut from the cell's normalized rectangle, over a colour fill and
 * under a rounded-rect border. Overlays and cells are paired by list index, so sizing and loading
 * happen only when the overlay count equals the cell count. Touches go first to text and sticker
 * overlays, then to the grid's own borders, then to the cell under the finger. A gesture detector
 * lets a confirmed tap on the already selected cell clear the selection, and a double tap toggles
 * an animated overlay. curIndex remembers the last chosen cell, so image setters still find it
 * after the selection is cleared.
 */
package app.collage.editor;

import android.content.Context;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.view.GestureDetector;
import android.view.MotionEvent;

import app.blend.source.BlendSource;
import app.blend.source.grid.GridLayout;
import app.filter.gl.AnimatedTextureFilter;
import app.filter.gl.DraggableOverlayFilter;
import app.filter.gl.RoundedRectFilter;
import app.gl.overlay.CollageOverlay;
import app.gl.overlay.StrokeOverlay;
import app.gl.overlay.base.GlOverlayBase;
import app.gl.overlay.base.LayerTransform;
import app.gl.view.BaseCollageGLSV;
import app.load.listener.LoadListener;
import app.log.Log2;
import app.gl.touch.TouchHandler.DragEvent;
import app.gl.touch.TouchHandler.TouchEvent;

import java.util.Collections;

public class CollageEditorView extends BaseCollageGLSV {
    /**
     * Sees each touch before the base class handling in onTouchEvent.
     */
    GestureDetector gestureDetector = new GestureDetector(getContext(), new TapListener());
    /**
     * Cell index of the current selection, or -1; it drives getViewPort and the selection outline.
     */
    protected int selectedIndex;
    /**
     * When true, rotated cells still get the rounded border.
     */
    protected boolean keepBorder;
    protected RoundedRectFilter layoutOverlay;
    protected GridLayout layout;
    protected CollageOverlay backgroundOverlay;
    /**
     * Last chosen cell, kept after clearOverlaySelection so setOverlayImage can still target it.
     */
    private int curIndex;
    /**
     * Set when a touch lands again on the already selected draggable overlay; a confirmed single
     * tap on that same cell then deselects it.
     */
    private boolean reselectPending;

    public CollageEditorView(Context context, LoadListener listener, StringBuilder logInfo) {
        super(context, listener, logInfo);
        borderRadius = 0.0f;
        selectedIndex = -1;
        keepBorder = true;
    }

    /**
     * rect.right and rect.bottom act as width and height fractions; for example, a 0.5 width
     * fraction in a 1080-wide view gives 540 px. Overlays are resized only when the counts match,
     * but the layout is always given the view size.
     */
    private void syncLayoutSize() {
        if (layout == null) return;
        if (overlays != null && overlays.size() == layout.getCount()) {
            for (int i = 0; i < layout.getCount(); i++) {
                RectF rect = layout.getRect(i);
                int w = (int) (viewWidth * rect.right);
                int h = (int) (viewHeight * rect.bottom);
                DraggableOverlayFilter filter = (DraggableOverlayFilter) overlays.get(i);
                filter.setSize(w, h);
            }
        }
        layout.setSize((int) viewWidth, (int) viewHeight);
    }

    @Override
    public LayerTransform selectOverlayAt(TouchEvent event) {
        LayerTransform selection = findOverlay(textAndStickerOverlays, event);

        if (textAndStickerOverlays.size() > 1 && selection != null) {
            moveToTop(textAndStickerOverlays, selection);
        }

        // The layout hit test flips y to a bottom-up origin, while indexAt below does not. For
        // example, y=300 in a 1200-high view tests 0.75 here and 0.25 there. Hitting the grid
        // notifies the listener and returns at once, leaving selectedOverlay unchanged.
        if (selection == null &&
                layout.containsPoint(event.getX() / viewWidth, 1 - event.getY() / viewHeight)) {
            listener.onOverlaySelected(layout);
            return layout;
        }

        // Reset so that a text or sticker pick leaves no cell index behind.
        selectedIndex = -1;
        if (selection == null) {
            float x = event.getX() / viewWidth;
            float y = event.getY() / viewHeight;
            selectedIndex = layout.indexAt(x, y);
            if (selectedIndex >= 0) {
                selection = overlays.get(selectedIndex);
                curIndex = selectedIndex;
            }
        }

        // On a real change the old animated overlay's pending swap is cleared, the draggable
        // filter gets its cell index, and reselectPending is dropped. Touching the same draggable
        // overlay again arms reselectPending instead.
        if (selection != selectedOverlay) {
            if (selectedOverlay instanceof AnimatedTextureFilter) {
                ((AnimatedTextureFilter) selectedOverlay).clearPendingSwap();
            }
            selectedOverlay = selection;
            if (selectedOverlay instanceof DraggableOverlayFilter) {
                DraggableOverlayFilter filter = (DraggableOverlayFilter) selectedOverlay;
                filter.setCellIndex(selectedIndex);
            }
            listener.onOverlaySelected(selectedOverlay);
            requestRender();
            reselectPending = false;
        } else if (selectedOverlay != null
                && selectedOverlay instanceof DraggableOverlayFilter) {
            reselectPending = true;
        }

        return selection;
    }

    /**
     * A non-null source is applied on the GL thread to both the background and the border filter.
     * The border filter also copies the background's extra textures, offsets and fit ratios so
     * both sample the image with the same alignment. A null source falls back to a plain colour
     * set on the calling thread.
     */
    @Override
    public void setBlendSource(BlendSource blendSource, int blendColor) {
        if (blendSource != null) {
            listener.updateActivityState();
            queueEvent(() -> {
                background.setFilters(new BlendSource[]{blendSource});
                layoutOverlay.setFilters(false, new BlendSource[]{blendSource});
                layoutOverlay.setExtraTextures(background.getExtraTextures());
                layoutOverlay.setOffsetX(background.getOffsetX());
                layoutOverlay.setOffsetY(background.getOffsetY());
                layoutOverlay.setFitRatioX(background.getFitRatioX());
                layoutOverlay.setFitRatioY(background.getFitRatioY());
                requestRender();
                listener.refreshActivityState();
            });
        } else {
            background.setColor(blendColor);
            layoutOverlay.setColor(blendColor);
            requestRender();
        }
    }

    @Override
    public void addOverlays(String... names) {
        traceLog.append(" CollageDEditor.addOverlays()");

        if (names != null) {
            for (String name : names) {
                DraggableOverlayFilter filter = new DraggableOverlayFilter(getContext(), 0, name, 0);
                overlays.add(filter);
                // Reassigned on every pass to the list's first element, so it ends up at index 0
                // whatever was added.
                currentOverlay = (GlOverlayBase) overlays.get(0);
            }
        }
    }

    /**
     * A drag on the grid moves its dividers, using the event's pointer id. The overlays are then
     * resized to their new cells before the render and the callback. Any other selection goes to
     * the base class handling.
     */
    @Override
    public boolean handleOverlayEvent(LayerTransform selection, DragEvent event, TouchEvent touchEvent) {
        if (selection instanceof GridLayout) {
            layout.applyDrag(event, 0, touchEvent.getPointerId());
            syncLayoutSize();
            requestRender();
            listener.onOverlayChanged(layout);
            return true;
        } else {
            return super.handleOverlayEvent(selection, event, touchEvent);
        }
    }

    /**
     * Swaps which overlay sits in which cell; the selection follows the moved overlay to choice,
     * and sizes are re-synced because each overlay takes its new cell's size. Collections.swap
     * throws IndexOutOfBoundsException for an index outside the list.
     */
    @Override
    public void swapOverlays(int selection, int choice) {
        Collections.swap(overlays, selection, choice);
        selectedOverlay = overlays.get(choice);
        syncLayoutSize();
    }

    /**
     * Targets curIndex rather than selectedIndex, so it still works after the selection was
     * cleared. Marking the overlay unloaded makes updateOverlays load the new image while keeping
     * the existing pan and zoom.
     */
    public void setOverlayImage(String path) {
        if (curIndex >= 0 && curIndex < overlays.size()) {
            selectedIndex = curIndex;
            selectedOverlay = overlays.get(selectedIndex);
            if (selectedOverlay != null) {
                selectedOverlay.setLabel(path);
                ((GlOverlayBase) selectedOverlay).setLoaded(false);
                listener.onOverlaySelected(selectedOverlay);
            }
        }
    }

    /**
     * Same as setOverlayImage, but it also zeroes the translation and resets the user scale to 1,
     * so the new image starts with no earlier pan or zoom.
     */
    public void setOverlayImageReset(String path) {
        if (curIndex >= 0 && curIndex < overlays.size()) {
            selectedIndex = curIndex;
            selectedOverlay = overlays.get(selectedIndex);
            if (selectedOverlay != null) {
                selectedOverlay.setLabel(path);
                ((GlOverlayBase) selectedOverlay).setLoaded(false);
                selectedOverlay.setTranslateX(0);
                selectedOverlay.setTranslateY(0);
                selectedOverlay.setUserScaleX(1.0f);
                selectedOverlay.setUserScaleY(1.0f);
                listener.onOverlaySelected(selectedOverlay);
            }
        }
    }

    /**
     * Gives names, in order, to overlays whose label is null; labelled overlays are skipped, and
     * spare names are ignored. For example, labels [a, null, null] with names [x, y, z] take x and
     * y, and z goes unused.
     */
    @Override
    public void setOverlayNames(String[] names) {
        Log2.logInfo("CmGLSV", "fillEmptyOverlays()");
        int n = 0;

        for (LayerTransform overlay : overlays) {
            if (overlay.getLabel() == null && n < names.length) {
                overlay.setLabel(names[n]);
                ((GlOverlayBase) overlay).setLoaded(false);
                n++;
            }
        }

        if (selectedIndex != -1) {
            listener.onOverlaySelected(overlays.get(selectedIndex));
        }
    }

    @Override
    public void onMySurfaceChanged() {
        super.onMySurfaceChanged();

        if (layout != null) {
            layout.setSize(viewWidth, viewHeight);
        }

        // After the base call, copies the background's offsets and fit ratios to the border
        // filter, as setBlendSource does. The null check covers a surface change before creation.
        if (layoutOverlay != null) {
            layoutOverlay.setOffsetX(background.getOffsetX());
            layoutOverlay.setOffsetY(background.getOffsetY());
            layoutOverlay.setFitRatioX(background.getFitRatioX());
            layoutOverlay.setFitRatioY(background.getFitRatioY());
        }
    }

    @Override
    protected void onMySurfaceCreated() {
        // Both filters exist only after the first surface creation on the GL thread.
        layoutOverlay = new RoundedRectFilter();
        layoutOverlay.reloadFilters();
        backgroundOverlay = new CollageOverlay();
        backgroundOverlay.reloadFilters();
        super.onMySurfaceCreated();
    }

    /**
     * Returns the selected cell's normalized rectangle, or null when no cell is selected.
     */
    @Override
    public RectF getViewPort() {
        if (selectedIndex >= 0 && selectedIndex < overlays.size()) {
            return layout.getRect(selectedIndex);
        } else {
            return null;
        }
    }

    @Override
    public void clearOverlaySelection() {
        // Saved before clearing, so a later image setter still targets the cell that was selected.
        curIndex = selectedIndex;
        selectedIndex = -1;
        super.clearOverlaySelection();
    }

    /**
     * The GL viewport takes rect.top as given, while the filters get a flipped top; for example,
     * top 0.1 and height 0.3 become 1 - 0.1 - 0.3 = 0.6. Zero-size cells are skipped. A rotated
     * cell first redraws the background into its rotated rectangle and frees the extra textures.
     * Each cell then gets its fill colour, its overlay and, unless it is rotated without
     * keepBorder, its border.
     */
    @Override
    public void drawBackground() {
        GLES20.glClearColor(0.25f, 0.25f, 0.25f, 1f);

        GLES20.glViewport(0, 0, (int) viewWidth, (int) viewHeight);

        background.draw();
        for (int i = 0; i < overlays.size(); i++) {
            DraggableOverlayFilter overlay = (DraggableOverlayFilter) overlays.get(i);
            RectF rect = layout.getRect(i);
            float w = rect.right * viewWidth;
            float h = rect.bottom * viewHeight;

            if (w <= 0 || h <= 0) continue;
            if (layout.isRotated(i)) {
                RectF r = layout.getRotatedRect(i);
                float x = r.left * viewWidth;
                float y = r.top * viewHeight;
                float rotatedW = r.right * viewWidth;
                float rotatedH = r.bottom * viewHeight;
                GLES20.glViewport((int) x, (int) y, (int) rotatedW, (int) rotatedH);

                // flip to a bottom-left origin for the GL rect
                r.top = 1 - r.top - r.bottom;
                background.setRect(r);
                background.draw();
                background.deleteExtraTextures();
            }
            GLES20.glViewport((int) (rect.left * viewWidth), (int) (rect.top * viewHeight), (int) w, (int) h);
            backgroundOverlay.setColor(overlay.getBorderColor());
            backgroundOverlay.draw();
            overlay.draw();
            if (!layout.isRotated(i) || keepBorder) {
                // Rescales borderRadius from view width to cell width; for example, 0.02 with a
                // 1000 px view and a 500 px cell gives 0.04.
                layoutOverlay.setRatio(1, w / h);
                layoutOverlay.setRadius(borderRadius * viewWidth / w);
                rect.top = 1 - rect.top - rect.bottom;
                layoutOverlay.setRect(rect);
                layoutOverlay.draw();
            }
        }

        // The selection outline is drawn after all cells and skipped while a capture is requested.
        // It uses an identity transform and is sized to the selected cell.
        if (!captureRequested && selectedIndex >= 0) {
            RectF rect = layout.getRect(selectedIndex);
            float w = rect.right * viewWidth;
            float h = rect.bottom * viewHeight;

            if (w > 0 && h > 0) {
                GLES20.glViewport((int) (rect.left * viewWidth), (int) (rect.top * viewHeight), (int) w, (int) h);
                drawingOverlay.setSurfaceHeight(viewHeight);
                drawingOverlay.setSurfaceWidth(viewWidth);
                drawingOverlay.setContentWidth(w);
                drawingOverlay.setContentHeight(h);
                drawingOverlay.setTranslateX(0);
                drawingOverlay.setTranslateY(0);
                drawingOverlay.setUserScaleX(1.0f);
                drawingOverlay.setUserScaleY(1.0f);
                drawingOverlay.setRotation(0f);
                drawingOverlay.setScaleX(1.0f);
                drawingOverlay.setScaleY(1.0f);
                ((StrokeOverlay) drawingOverlay).setStrokeWidth(strokeWidth);
                drawingOverlay.draw();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The base class handling runs only when the gesture detector does not consume the event.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /**
     * The layout is sized even when nothing else runs. Without matching counts no overlay is
     * loaded, and each loaded overlay is then sized to its cell.
     */
    @Override
    public void updateOverlays() {
        if (layout == null) return;
        layout.setSize(viewWidth, viewHeight);
        if (overlays == null || overlays.size() != layout.getCount()) return;
        for (int i = 0; i < layout.getCount(); i++) {
            RectF rect = layout.getRect(i);
            GlOverlayBase overlay = (GlOverlayBase) overlays.get(i);
            if (!overlay.isLoaded()) {
                overlay.load(screenWidth, screenHeight);
            }
            overlay.setSize((int) (viewWidth * rect.right), (int) (viewHeight * rect.bottom));
        }
    }

    @Override
    public void setBorderWidth(float width) {
        // Also passed to the layout so its cells account for the new width; the listener is then
        // told about the current selection.
        super.setBorderWidth(width);
        layout.setBorderWidth(width);
        listener.onOverlayChanged(selectedOverlay);
    }

    public void setCurIndex(int curIndex) {
        this.curIndex = curIndex;
    }

    /**
     * A null layout is ignored; the border width is applied before init.
     */
    public void setLayout(BlendSource layout) {
        if (layout != null) {
            this.layout = (GridLayout) layout;
            this.layout.setBorderWidth(borderWidth);
            this.layout.init();
        }
    }

    public void resetOverlayPositions() {
        if (overlays != null) {
            for (LayerTransform overlay : overlays) {
                overlay.resetPosition();
            }
        }
    }

    /**
     * Gesture callbacks that run alongside selectOverlayAt and read the selection state it leaves
     * behind.
     */
    private class TapListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Log2.logInfo("CmGLSV", "onDoubleTap() selectedOverlay:" + selectedOverlay);
            if (selectedOverlay instanceof AnimatedTextureFilter) {
                ((AnimatedTextureFilter) selectedOverlay).toggleAnimation(CollageEditorView.this);
                return true;
            } else {
                return super.onDoubleTap(e);
            }
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Log2.logInfo("CmGLSV", "onSingleTapConfirmed()");
            int newIndex = layout.indexAt(e.getX() / viewWidth, e.getY() / viewHeight);
            if (newIndex == selectedIndex && reselectPending) {
                if (selectedOverlay instanceof AnimatedTextureFilter) {
                    ((AnimatedTextureFilter) selectedOverlay).clearPendingSwap();
                }
                selectedOverlay = null;
                selectedIndex = -1;
                reselectPending = false;
                listener.onOverlaySelected(null);
                requestRender();
            }
            return true;
        }
    }
}
