/*
 * Edits a single tilt-shift overlay built from the first path. A press shows the mask and a
 * release restores it. pickOverlay sends every gesture to a placeholder transform and records the
 * start point. One-finger drags then move the focus point within 0..1, and two-finger horizontal
 * drags set the blur radius within -0.5..2. setOperation queues the filter change and starts a
 * short mask animation.
 */
package app.collage.editor;

import android.animation.ValueAnimator;
import android.content.Context;
import android.opengl.GLES20;
import android.view.MotionEvent;

import app.load.listener.LoadListener;
import app.collage.editor.gl.overlay.EmptyLayerTransform;
import app.gl.overlay.TiltShiftOverlay;
import app.gl.overlay.base.LayerTransform;
import app.blend.source.BlendSource;
import app.gl.touch.TouchHandler;
import app.gl.view.EditorGLSurfaceView;

public class SplitEditorGLSV extends EditorGLSurfaceView {
    TiltShiftOverlay splitEditor;
    private float startSplit;
    private float dragStartX;
    private float startX;
    private float startY;
    private LayerTransform touchTarget = new EmptyLayerTransform();

    public SplitEditorGLSV(Context context, LoadListener listener, StringBuilder traceLog) {
        super(context, listener, traceLog);
    }

    @Override
    public void addOverlays(String... paths) {
        if (paths != null && paths.length > 0) {
            // Only paths[0] is used, and the same object becomes currentOverlay.
            currentOverlay = splitEditor = new TiltShiftOverlay(paths[0]);
            overlays.add(splitEditor);
        }
    }

    @Override
    protected void drawBackground() {
        // The frame is cleared to white at full size before the overlay draws.
        GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glViewport(0, 0, (int) viewWidth, (int) viewHeight);
        splitEditor.draw();
    }

    public void updateDrawing() {
        queueEvent(new RefreshBlurTask(this));
    }

    @Override
    public void setSplitV(float value) {
        // splitV is mapped onto the overlay's blur scale.
        splitEditor.setBlurScale(value);
    }

    @Override
    public float getSplitV() {
        return splitEditor.getBlurScale();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (splitEditor != null) {
            // ACTION_MASK strips the pointer index, so only the first press and the final release
            // toggle the mask.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    splitEditor.setMaskDefault();
                    requestRender();
                    break;
                case MotionEvent.ACTION_UP:
                    splitEditor.resetMaskValue();
                    requestRender();
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected LayerTransform pickOverlay(LayerTransform overlay, TouchHandler.TouchEvent event) {
        // A -1 value restarts the two-finger baseline for each new gesture.
        dragStartX = -1.0f;
        startX = splitEditor.getPointX();
        startY = splitEditor.getPointY();
        return touchTarget;
    }

    @Override
    public boolean handleOverlayEvent(LayerTransform overlay, TouchHandler.DragEvent dragEvent, TouchHandler.TouchEvent touchEvent) {
        if (overlay == touchTarget) {
            if (touchEvent.getPointerCount() == 2) {
                // -1 marks that the two-finger drag has not started yet
                if (dragStartX == -1.0f) {
                    dragStartX = dragEvent.getX();
                    startSplit = splitEditor.getBlurRadius();
                }
                // Dragging 30 px right raises the radius by 10 from its start, before clamping.
                setSplit(startSplit + (dragEvent.getX() - dragStartX) / 3.0f);
            } else {
                // Deltas are normalised by view size, so 108 px on a 1080-wide view moves the
                // point by 0.1.
                setOffsets(startX + dragEvent.getDeltaX() / viewWidth, startY + dragEvent.getDeltaY() / viewHeight);
            }
            requestRender();
        }
        // The event is reported as handled even when it targets a different overlay.
        return true;
    }

    private void setSplit(float split) {
        if (split < -0.5f) split = -0.5f;
        else if (split > 2.0f) split = 2.0f;
        splitEditor.setBlurRadius(split);
    }

    private void setOffsets(float x, float y) {
        if (x < 0.0f) x = 0.0f;
        else if (x > 1.0f) x = 1.0f;

        if (y < 0.0f) y = 0.0f;
        else if (y > 1.0f) y = 1.0f;

        splitEditor.setPointX(x);
        splitEditor.setPointY(y);
    }

    @Override
    public void setOperation(BlendSource... operations) {
        // Nothing happens until addOverlays has created the overlay.
        if (splitEditor != null) {
            queueEvent(new SetOperationsTask(this, operations));
            // The animation runs from 1 down to 0.5 and back over 500 ms.
            ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.5f, 1.0f);
            animator.setDuration(500);
            animator.addUpdateListener(new MaskAnimatorUpdater(this));
            animator.start();
        }
    }
}
