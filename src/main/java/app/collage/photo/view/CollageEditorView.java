/*
 * GL view that places photo overlays into the cells of a saved template and draws each one clipped
 * to its cell with rounded corners. Template and border changes are queued to the GL thread, where
 * layoutCells gives each overlay its cell rectangle in pixels. curIndex holds the cell last
 * picked, so setImage and setOverlayImage know which overlay to change. drawBackground paints the
 * background and then, for each cell, the border color, the photo and the corner mask.
 */
package app.collage.photo.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.opengl.GLES20;

import app.blend.source.BlendSource;
import app.editor.blend.source.template.SavedTemplate;
import app.filter.gl.DraggableOverlayFilter;
import app.filter.gl.RoundedRectFilter;
import app.gl.overlay.base.GlOverlayBase;
import app.gl.overlay.base.LayerTransform;
import app.gl.touch.TouchHandler.TouchEvent;
import app.gl.view.BaseCollageGLSV;
import app.load.listener.LoadListener;

public class CollageEditorView extends BaseCollageGLSV {
    private SavedTemplate template;
    private RoundedRectFilter corners;
    /**
     * Cell last picked by a tap, swap or cleared selection; -1 until then.
     */
    private int curIndex = -1;

    public CollageEditorView(Context context, LoadListener listener, StringBuilder traceLog) {
        super(context, listener, traceLog);
    }

    public void applyTemplate(SavedTemplate template, boolean release) {
        this.template = template;
        queueEvent(() -> {
            if (release) {
                // Marks every overlay's position as not calculated before the new layout.
                releasePositions();
            }
            layoutCells();
            requestRender();
        });
    }

    private void releasePositions() {
        for (LayerTransform overlay : overlays) {
            ((DraggableOverlayFilter) overlay).setPosCalculated(false);
        }
    }

    private int cellCount() {
        // Only as many cells as both the template and the overlay list allow are laid out or
        // drawn.
        return Math.min(template.getPhotoCount(), overlays.size());
    }

    /**
     * Scales the template's cell fractions to pixels and insets every side by borderWidth times
     * the view width. Example: view 1000 by 800, border 0.01, cell 0,0,0.5,0.5 gives
     * 10,10,490,390.
     */
    private RectF getCellRect(int index) {
        RectF cell = template.getCell(index);
        float border = borderWidth * viewWidth;
        return new RectF(cell.left * viewWidth + border, cell.top * viewHeight + border,
                cell.right * viewWidth - border, cell.bottom * viewHeight - border);
    }

    private void layoutCells() {
        // Does nothing until a template is set and the view has a width; updateOverlays calls it
        // again later.
        if (template == null || viewWidth <= 0) {
            return;
        }
        for (int i = 0; i < cellCount(); i++) {
            DraggableOverlayFilter overlay = (DraggableOverlayFilter) overlays.get(i);
            overlay.setCellIndex(i);
            overlay.updateLayout(getCellRect(i), 1);
        }
    }

    @Override
    public void addOverlays(String... names) {
        if (names != null) {
            for (String name : names) {
                overlays.add(new DraggableOverlayFilter(getContext(), 0, name, 0));
            }
        }
    }

    @Override
    protected void updateOverlays() {
        super.updateOverlays();
        layoutCells();
    }

    @Override
    public LayerTransform selectOverlayAt(TouchEvent event) {
        LayerTransform selection = findOverlay(textAndStickerOverlays, event);
        // Text and sticker overlays win over cells. Among cells the last one holding the point is
        // picked, because the loop doesn't stop at the first hit.
        if (selection == null && template != null) {
            for (int i = 0; i < cellCount(); i++) {
                if (getCellRect(i).contains(event.getX(), event.getY())) {
                    selection = overlays.get(i);
                    curIndex = i;
                }
            }
        }
        // The listener and redraw run only when the selection changes, including a change to null.
        if (selection != selectedOverlay) {
            selectedOverlay = selection;
            listener.onOverlaySelected(selection);
            requestRender();
        }
        return selection;
    }

    @Override
    public void swapOverlays(int first, int second) {
        super.swapOverlays(first, second);
        // After the base swap, the selection and curIndex follow the overlay now at second, and
        // all positions are redone for the new cells.
        selectedOverlay = overlays.get(second);
        curIndex = second;
        releasePositions();
        layoutCells();
    }

    /**
     * Ignored when curIndex is out of range. Otherwise it relabels the overlay with the path,
     * marks it unloaded with an uncalculated position, and selects it.
     */
    public void setOverlayImage(String path) {
        if (curIndex >= 0 && curIndex < overlays.size()) {
            DraggableOverlayFilter overlay = (DraggableOverlayFilter) overlays.get(curIndex);
            overlay.setLabel(path);
            overlay.setLoaded(false);
            overlay.setPosCalculated(false);
            selectedOverlay = overlay;
            listener.onOverlaySelected(overlay);
            requestRender();
        }
    }

    public void setImage(String path) {
        if (curIndex >= 0 && curIndex < overlays.size()) {
            // setImage also resets the overlay's position first, while setOverlayImage keeps it.
            overlays.get(curIndex).resetPosition();
        }
        setOverlayImage(path);
    }

    @Override
    public void setOverlayNames(String[] names) {
        // Names go in order only to overlays with no label, until the names run out.
        int n = 0;
        for (LayerTransform overlay : overlays) {
            if (overlay.getLabel() == null && n < names.length) {
                overlay.setLabel(names[n++]);
                ((GlOverlayBase) overlay).setLoaded(false);
            }
        }
        requestRender();
    }

    @Override
    protected void onMySurfaceCreated() {
        // Created before the base setup; setBlendSource and drawBackground use it on the GL
        // thread.
        corners = new RoundedRectFilter();
        corners.reloadFilters();
        super.onMySurfaceCreated();
    }

    @Override
    public void setBlendSource(BlendSource source, int color) {
        super.setBlendSource(source, color);
        queueEvent(() -> {
            // With a source, the corner filter copies the background's extra textures, offsets and
            // fit ratios; without one it uses the plain color.
            if (source != null) {
                corners.setFilters(false, source);
                corners.setExtraTextures(background.getExtraTextures());
                corners.setOffsetX(background.getOffsetX());
                corners.setOffsetY(background.getOffsetY());
                corners.setFitRatioX(background.getFitRatioX());
                corners.setFitRatioY(background.getFitRatioY());
            } else {
                corners.setColor(color);
            }
        });
    }

    @Override
    public void setBorderWidth(float borderWidth) {
        super.setBorderWidth(borderWidth);
        queueEvent(this::layoutCells);
    }

    @Override
    public void clearOverlaySelection() {
        // Saves the selected overlay's index before the base clears the selection, or -1 if
        // nothing was selected.
        curIndex = overlays.indexOf(selectedOverlay);
        super.clearOverlaySelection();
    }

    @Override
    protected void drawBackground() {
        GLES20.glViewport(0, 0, (int) viewWidth, (int) viewHeight);
        background.draw();
        if (template == null) {
            return;
        }
        // Scissor keeps each cell's clear and draw inside that cell.
        GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
        for (int i = 0; i < cellCount(); i++) {
            DraggableOverlayFilter overlay = (DraggableOverlayFilter) overlays.get(i);
            RectF rect = getCellRect(i);
            // GL counts y from the bottom, so the cell's bottom edge becomes viewHeight - bottom.
            GLES20.glScissor((int) rect.left, (int) (viewHeight - rect.bottom), (int) rect.width(), (int) rect.height());
            int color = overlay.getBorderColor();
            // The cell is cleared to the overlay's border color, with alpha fixed at 1, before the
            // photo is drawn over it.
            GLES20.glClearColor(Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f, 1f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            overlay.draw();
            GLES20.glViewport((int) rect.left, (int) (viewHeight - rect.bottom), (int) rect.width(), (int) rect.height());
            // The corner mask draws in a viewport fitted to the cell. Its radius is rescaled from
            // view width to cell width, and the rect is given as left, top, width and height
            // fractions of the view.
            corners.setRatio(1, rect.width() / rect.height());
            corners.setRadius(borderRadius * viewWidth / rect.width());
            corners.setRect(new RectF(rect.left / viewWidth, rect.top / viewHeight, rect.width() / viewWidth, rect.height() / viewHeight));
            corners.draw();
            GLES20.glViewport(0, 0, (int) viewWidth, (int) viewHeight);
        }
        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
        int selected = overlays.indexOf(selectedOverlay);
        // The drawing overlay is drawn only over the selected cell, and not while a capture is
        // pending.
        if (!captureRequested && selected >= 0 && selected < template.getPhotoCount()) {
            RectF rect = getCellRect(selected);
            GLES20.glViewport((int) rect.left, (int) (viewHeight - rect.bottom), (int) rect.width(), (int) rect.height());
            drawingOverlay.setSurfaceWidth(rect.width());
            drawingOverlay.setSurfaceHeight(rect.height());
            drawingOverlay.setContentWidth(rect.width());
            drawingOverlay.setContentHeight(rect.height());
            drawingOverlay.setStrokeWidth(strokeWidth);
            drawingOverlay.draw();
            GLES20.glViewport(0, 0, (int) viewWidth, (int) viewHeight);
        }
    }
}
