/*
 * Provides a finger-drawing surface that paints into an offscreen ARGB bitmap, which onDraw copies
 * to the screen. init() must run after layout to create the bitmap, its Canvas and the paints.
 * setBrush then picks the mode, colour, width and stamp image. Touch events draw pen or eraser
 * paths, or spaced stamp images, straight into the bitmap, and each handled event calls
 * invalidate() so the result appears. reset() turns drawing off but keeps the bitmap.
 */
package com.velsavex.corephoto.surface.drawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.log.Log2;

import com.crashlytics.android.Crashlytics;

public class DrawingView extends View {
    // canvas
    private Bitmap bitmap;

    private Paint bitmapPaint;
    private PorterDuffXfermode drawMode, clearMode;
    // pen
    private Paint strokePaint;
    private Path path;

    private float lastX;
    private float lastY;

    // 1: pen, 2: bitmap stamp, 3: eraser, -1: drawing disabled
    private int mode;

    /**
     * Only replaced by setBrush when the mode is 2, and drawn with its top-left corner at the
     * touch point.
     */
    private Bitmap stampBitmap;

    /**
     * Wraps the bitmap; init and onSizeChanged always recreate the two together.
     */
    private Canvas canvas;

    public DrawingView(Context context) {
        this(context, null);
    }

    public DrawingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Needs init() to have created the canvas first; CLEAR mode sets every pixel to transparent.
     */
    public void clear() {
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        invalidate();
    }

    /**
     * Before init() or after reset() the stroke paint is null, so only the mode is stored and the
     * colour, width and stamp are dropped. Mode 3 swaps in the CLEAR transfer mode, so strokes
     * erase bitmap pixels to transparent instead of painting over them.
     */
    public void setBrush(int color, int brushSize, Bitmap stampBitmap, int mode) {
        Log2.logInfo("DrawingView", Integer.toHexString(color));
        this.mode = mode;
        if (strokePaint != null) {
            strokePaint.setXfermode(mode == 3 ? clearMode : drawMode);
            if (mode == 2) {
                this.stampBitmap = stampBitmap;
            }
            strokePaint.setColor(color);
            strokePaint.setStrokeWidth(brushSize);
        }
    }

    /**
     * reset class
     */
    public void reset() {
        // With mode -1 onTouchEvent ignores touches. The bitmap and canvas stay, so a later init()
        // reuses the existing drawing.
        mode = -1;
        bitmapPaint = null;
        strokePaint = null;
    }

    /**
     * Must run once the view has a size, because a zero width or height makes Bitmap.createBitmap
     * throw. The bitmap is only created on the first call. The paints are rebuilt on every call,
     * which restores them after reset().
     */
    public void init() {
        Log2.logInfo("DrawingView", "init: ");
        if (clearMode == null) clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        if (drawMode == null) drawMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);

        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            canvas.drawColor(Color.TRANSPARENT);
        }

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setFilterBitmap(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            try {
                canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log2.logInfo("DrawingView", "onSizeChanged() " + w + " " + h + " " + oldw + " " + oldh);
        // Before init() there is no bitmap to resize. Otherwise the old bitmap is recycled and
        // replaced by an empty one of the new size, so anything drawn so far is lost.
        if (bitmap == null || w <= 0 || h <= 0) return;
        bitmap.recycle();
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the gesture to other views while drawing is off.
        if (mode == -1) return false;
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mode == 1 || mode == 3) {
                    path = new Path();
                    path.reset();
                    path.moveTo(x, y);
                    lastX = x;
                    lastY = y;
                    canvas.drawPath(path, strokePaint);
                } else if (mode == 2) {
                    if (stampBitmap != null) canvas.drawBitmap(stampBitmap, x, y, strokePaint);
                    lastX = x;
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(x - lastX);
                float dy = Math.abs(y - lastY);
                if (mode == 1 || mode == 3) {
                    if (path != null) {
                        // Moves under 4 px on both axes are skipped. The curve uses the previous
                        // point as control and the midpoint as end. For example, last (10,10) and
                        // touch (20,10) give quadTo(10,10,15,10), which smooths the stroke.
                        if (dx >= 4 || dy >= 4) {
                            path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                            lastX = x;
                            lastY = y;
                        }
                        canvas.drawPath(path, strokePaint);
                    }
                } else if (mode == 2) {
                    // A new stamp needs a move of more than 80 px on either axis from the last
                    // one. From (0,0), a touch at (81,0) stamps and one at (80,80) does not.
                    if (stampBitmap != null && (dx > 80 || dy > 80)) {
                        canvas.drawBitmap(stampBitmap, x, y, strokePaint);
                        lastX = x;
                        lastY = y;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mode == 1 || mode == 3) {
                    if (path != null) {
                        // Extends the stroke to the last kept point, since the final quadTo
                        // stopped at a midpoint.
                        path.lineTo(lastX, lastY);
                        canvas.drawPath(path, strokePaint);
                    }
                }
                // Cleared in every mode, so move events after the lift add nothing until a new
                // down starts a path.
                path = null;
                break;
            default:

        }
        // Every event that reaches here triggers a redraw and is consumed.
        invalidate();
        return true;
    }

}
