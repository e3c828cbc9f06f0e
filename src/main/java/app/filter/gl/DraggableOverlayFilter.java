/*
 * Shows an image texture filling a rectangular cell and lets the user pan and zoom it inside that
 * cell, with rotation turned off. updateLayout converts the cell into surface coordinates, scales
 * the content to cover it and records how far it overflows. applyTransform then clamps every
 * gesture, so the zoom never drops below that cover scale and the content edges stay outside the
 * cell. setSize remembers the current translation, so a later updateLayout can keep the user's pan
 * offset when the cell moves or resizes.
 */
package app.filter.gl;

import android.content.Context;
import android.graphics.RectF;

import app.log.Log2;

/**
 * 可以拖动的Overlay
 */
public class DraggableOverlayFilter extends AnimatedTextureFilter {
    /**
     * Cell size in surface units; the overflow fields hold how far the scaled content extends past
     * the cell on each side.
     */
    private float overlayW, overlayH;
    private float overflowX;
    private float overflowY;

    /**
     * Translation captured by setSize and read by updateLayout to carry the pan offset across a
     * relayout.
     */
    private float lastX, lastY;

    private boolean isPosCalculated;

    private int borderColor =      0xff888888;

    private int cellIndex;

    public DraggableOverlayFilter(Context ctx, int glUnit, String imagePath, int sourceType) {
        super(ctx, glUnit, imagePath, sourceType, 1);
        rotateEnabled = false;
    }

    public void updateLayout(RectF rect, float ratio) {
        Log2.logInfo("OpenGLOverlay", "updateLayout() isPosCalculated:" + isPosCalculated);
        // Dividing by ratio turns the view rectangle into surface units; x and y are then its
        // top-left corner relative to the surface centre.
        overlayW = rect.width() / ratio;
        overlayH = rect.height() / ratio;

        float x = rect.left / ratio - getSurfaceWidth() / 2;
        float y = rect.top / ratio - getSurfaceHeight() / 2;

        float w = getContentWidth();
        float h = getContentHeight();

        // A zero content size would make the scale below infinite, so layout waits until the
        // texture size is known.
        if (w == 0 || h == 0) {
            return;
        }

        if (!isPosCalculated) {
            translateX = x + overlayW / 2;
            translateY = y + overlayH / 2;
            centerX = translateX;
            centerY = translateY;

            // Cover fit: taking the larger ratio makes the content fill the cell. A 400x300 cell
            // with 800x400 content gives max(0.5, 0.75) = 0.75 and shows 600x300, so overflowX is
            // 100 and overflowY is 0.
            userScaleX = userScaleY = Math.max(overlayW / w, overlayH / h);

            isPosCalculated = true;
        } else {
            // keep the previous offset from the centre, rescaled to the new size
            float comX = (lastX - centerX) / userScaleX;
            float comY = (lastY - centerY) / userScaleY;

            centerX = x + overlayW / 2;
            centerY = y + overlayH / 2;

            userScaleX = userScaleY = Math.max(overlayW / w, overlayH / h);

            translateX = centerX + comX * userScaleX;
            translateY = centerY + comY * userScaleY;
        }

        overflowX = (w * userScaleX - overlayW) / 2;
        overflowY = (h * userScaleY - overlayH) / 2;
        // fitScale is the minimum zoom that applyTransform allows.
        fitScale = userScaleX;

        layoutState = 0;
        applyPosition();
    }

    @Override
    protected boolean applyTransform(float posX, float posY, float ratioX, float ratioY, float degree, int state) {
        // Zooming out past the cover scale snaps both axes back to fitScale, so the cell never
        // shows empty space.
        if (ratioX <= fitScale) {
            ratioX = fitScale;
            ratioY = fitScale;
        }

        overflowX = (getContentWidth() * ratioX - overlayW) / 2;
        overflowY = (getContentHeight() * ratioY - overlayH) / 2;

        // Clamps the position to centerX ± overflowX (and likewise for y); with zero overflow the
        // content cannot move on that axis.
        posX = (posX < centerX - overflowX) ? centerX - overflowX : (posX > centerX + overflowX) ? centerX + overflowX : posX;
        posY = (posY < centerY - overflowY) ? centerY - overflowY : (posY > centerY + overflowY) ? centerY + overflowY : posY;

        return super.applyTransform(posX, posY, ratioX, ratioY, degree, state);
    }

    @Override
    public void setSize(float w, float h) {
        // Saved before the superclass handles the new size, so lastX and lastY hold the
        // translation from before the resize.
        lastX = translateX;
        lastY = translateY;
        super.setSize(w, h);
    }

    public void setPosCalculated(boolean posCalculated) {
        isPosCalculated = posCalculated;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public int getCellIndex() {
        return cellIndex;
    }

    public void setCellIndex(int cellIndex) {
        this.cellIndex = cellIndex;
    }
}
