/*
 * Draws the camera preview into the cells of a GridLayout taken from setOperation, with a rounded
 * border over each cell. Each capture request freezes the next cell as a texture, and the live
 * preview keeps filling the other cells. The last capture reads the whole view and hands it to the
 * base onImageReady. renderedCount ties capture and drawing together, and updateLayout computes
 * the per-cell fit that drawCameraFrame and OperationTask use. updateBackground sets a plain color
 * directly or queues BackgroundTask for a filter source.
 */
package app.collage.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.view.SurfaceHolder;

import app.load.listener.LoadListener;
import app.filter.gl.RoundedRectFilter;
import app.filter.gl.SplitTextureFilter;
import app.blend.source.BlendSource;
import app.blend.source.grid.GridLayout;
import app.gl.shader.GlUtils;
import app.gl.view.CameraGLSV;
import app.log.Log2;

import java.util.ArrayList;
import java.util.List;

public class BorderedCameraGLSV extends CameraGLSV {
    /**
     * Holds one texture id per frozen cell, so at most 20 cells can be captured.
     */
    private int[] textureIds = new int[20];

    private float scaleX;
    private float scaleY;
    private float offsetX;
    private float offsetY;
    private int currentIndex;
    private GridLayout layout;

    /**
     * Counts the cells already captured; it is also the index of the cell the next capture fills.
     */
    private int renderedCount = 0;
    private List<Bitmap> bitmaps = new ArrayList<>();

    private float borderWidth = 0.01f;
    private float borderRadius = 0.0f;
    RoundedRectFilter borderRenderer;


    public BorderedCameraGLSV(Context context, LoadListener listener, StringBuilder traceLog) {
        super(context, listener, traceLog);
    }

    @Override
    protected void captureFrame() {
        if (captureRequested) {
            // With 4 cells, captures 0, 1 and 2 become textures, and the fourth capture reads the
            // full view instead of a cell.
            if (renderedCount == layout.getCount() - 1) {
                super.onImageReady(readPixels(0, 0, getWidth(), getHeight()));
                recycleBitmaps();
            } else {
                RectF rectF = layout.getRect(renderedCount);
                // Rect fields are fractions of the view, and drawCameraFrame passes right and
                // bottom to glViewport as width and height.
                Bitmap out = readPixels(
                        (int) (rectF.left * viewWidth),
                        (int) (rectF.top * viewHeight),
                        (int) (rectF.right * viewWidth),
                        (int) (rectF.bottom * viewHeight));
                int textureId = GlUtils.loadTexture(out);
                // The previous texture in this slot is deleted first, so re-capturing a cell does
                // not leave the old one allocated.
                GlUtils.deleteTexture(textureIds[renderedCount]);
                textureIds[renderedCount] = textureId;
                bitmaps.add(out);
                captureRequested = false;
                // Per-cell captures notify the listener with null, while the final capture passes
                // the full frame to the base class.
                listener.onImageReady(null);
                renderedCount++;
            }
        }
    }

    private void recycleBitmaps() {
        // Null entries are skipped, and the list is emptied afterwards.
        for (Bitmap bitmap : bitmaps) {
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        bitmaps.clear();
    }

    public void updateBackground(int value) {
        if (this.background != null) {
            // the high byte selects a plain color (0) or a filter source (1)
            int type = (value >> 24) & 0xFF;
            Log2.logInfo("CameraGLSV", "updateBackground() type:" + type);
            switch (type) {
                case 0:
                    // The whole value, including its zero high byte, is passed as the color.
                    this.background.setColor(value);
                    borderRenderer.setColor(value);
                    requestRender();
                    break;
                case 1:
                    // Filter sources touch GL state, so the change runs on the GL thread, where
                    // BackgroundTask uses the low 24 bits as an index.
                    queueEvent(new BackgroundTask(this, value));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onMySurfaceChanged() {
        super.onMySurfaceChanged();
        if (layout != null) {
            // layout stays null until the first setOperation.
            layout.setSize(viewWidth, viewHeight);
        }
    }

    @Override
    protected void onMySurfaceCreated() {
        borderRenderer = new RoundedRectFilter();
        borderRenderer.reloadFilters();
        // Texture slots return to zeros on a new surface, while renderedCount is left as it was.
        textureIds = new int[20];
        // The split overlay is created before the base handler runs.
        currentOverlay = new SplitTextureFilter();
        super.onMySurfaceCreated();
    }

    @Override
    public void drawCameraFrame() {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glViewport(0, 0, (int) viewWidth, (int) viewHeight);

        background.draw();
        for (int i = 0; i < layout.getCount(); i++) {
            RectF rectF = layout.getRect(i);
            // Cells whose width or height is at most 2% of the view are skipped entirely.
            if (rectF.right > 0.02 && rectF.bottom > 0.02) {
                currentIndex = i;
                updateLayout();
                currentOverlay.setOffsetX(offsetX);
                currentOverlay.setOffsetY(offsetY);
                currentOverlay.setFitRatioX(scaleX);
                currentOverlay.setFitRatioY(scaleY);
                ((SplitTextureFilter) currentOverlay).setSplitMode(i - renderedCount);
                ((SplitTextureFilter) currentOverlay).setTextureUnit(1);
                ((SplitTextureFilter) currentOverlay).setTextureId(textureIds[i]);

                float sw = rectF.right * viewWidth;
                float sh = rectF.bottom * viewHeight;
                GLES20.glViewport((int) (rectF.left * viewWidth), (int) (rectF.top * viewHeight), (int) sw, (int) sh);
                borderRenderer.setRatio(1.0f, sw / sh);
                borderRenderer.setRect(rectF);
                // The radius is scaled by the cell width, so a cell half as wide as the view
                // doubles it.
                borderRenderer.setRadius(borderRadius * viewWidth / sw);

                currentOverlay.setRotation(cameraRotation);
                // The preview is drawn before the border so the border lies on top.
                currentOverlay.draw();
                borderRenderer.draw();
            }
        }
    }

    public void resetRendering() {
        // Only the counter is reset; stored textures and bitmaps are kept until they are
        // overwritten or recycled.
        renderedCount = 0;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log2.logInfo("CameraGLSV", "surfaceDestroyed Start");
        recycleBitmaps();
        super.surfaceDestroyed(holder);
        Log2.logInfo("CameraGLSV", "surfaceDestroyed End");
    }

    final void updateLayout() {
        if (currentIndex >= layout.getCount()) {
            return;
        }

        // fit the preview aspect ratio into the current cell
        RectF rectF = layout.getRect(currentIndex);
        float w;
        float h;
        float tempWidth = rectF.right * viewWidth;
        float tempHeight = rectF.bottom * viewHeight;
        // The preview is cropped to the cell's aspect ratio. For example, a 500x1000 cell has
        // ratio 2, which is at least 1280/720 ≈ 1.78 for a 720x1280 preview, so w = 500·1280/1000
        // = 640 and scaleX ≈ 0.889 with scaleY = 1.
        if (tempHeight >= tempWidth) {
            w = previewWidth;
            h = previewHeight;
            if (tempHeight / tempWidth >= h / w) {
                w = tempWidth * h / tempHeight;
            } else {
                h = tempHeight * w / tempWidth;
            }
        } else {
            w = previewWidth;
            h = previewHeight;
            if (tempWidth / tempHeight >= w / h) {
                h = tempHeight * w / tempWidth;
            } else {
                w = tempWidth * h / tempHeight;
            }
        }
        scaleX = w / previewWidth;
        scaleY = h / previewHeight;

        // Centres the crop; in the example, offsetX ≈ 0.056 and offsetY = 0.
        offsetX = (1.0f - scaleX) / 2.0f;
        offsetY = (1.0f - scaleY) / 2.0f;
    }

    public float getBorderRadius() {
        return borderRadius;
    }

    public void setBorderRadius(float borderRadius) {
        this.borderRadius = borderRadius;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        // layout must already be set, which setOperation ensures before calling this.
        layout.setBorderWidth(borderWidth);
    }

    @Override
    public void setOperation(BlendSource... operations) {
        // operations[1] must be a GridLayout, and switching to a new layout discards every
        // captured bitmap and restarts capture.
        if (operations != null && layout != operations[1]) {
            recycleBitmaps();
            renderedCount = 0;
            layout = (GridLayout) operations[1];
            layout.setSize(viewWidth, viewHeight);
            setBorderWidth(borderWidth);
        }
        listener.updateActivityState();
        // Filter changes are queued only once onMySurfaceCreated has created the overlay.
        if (currentOverlay != null) queueEvent(new OperationTask(this, operations));
    }
}
