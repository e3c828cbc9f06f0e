/*
 * Turns MotionEvents into move, pinch-scale and twist values for a LayerTransform. start snapshots
 * the finger positions and the target's translation, scale and rotation. Each later drag reports
 * values relative to that snapshot, so start must be called before drag and again whenever the
 * pointer set changes. read and drag return single reused objects that are overwritten on every
 * call, so callers must copy the values they need to keep.
 */
package app.gl.touch;

import android.view.MotionEvent;

import app.gl.overlay.base.LayerTransform;

public class TouchHandler {

    /**
     * Snapshot of the first pointer only, refilled on each read call.
     */
    public static class TouchEvent {
        private float x;
        private float y;
        private int pointerCount;
        private int pointerId;

        void set(MotionEvent event) {
            x = event.getX(0);
            y = event.getY(0);
            pointerCount = event.getPointerCount();
            pointerId = event.getPointerId(0);
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public int getPointerCount() {
            return pointerCount;
        }

        public int getPointerId() {
            return pointerId;
        }
    }

    public static class DragEvent {
        private float x;
        private float y;
        private float scaleX;
        private float scaleY;
        private float rotation;
        private float deltaX;
        private float deltaY;
        private float span;

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public float getScale() {
            return scaleX;
        }

        public float getScaleX() {
            return scaleX;
        }

        public float getScaleY() {
            return scaleY;
        }

        public float getRotation() {
            return rotation;
        }

        public float getDeltaX() {
            return deltaX;
        }

        public float getDeltaY() {
            return deltaY;
        }

        public float getSpan() {
            return span;
        }
    }

    /**
     * Single instances that each call overwrites in place.
     */
    private final TouchEvent touchEvent = new TouchEvent();
    private final DragEvent dragEvent = new DragEvent();
    /**
     * Gesture baseline written by start and read by every drag.
     */
    private float startX;
    private float startY;
    private float startSpan;
    private float startAngle;
    private float startTranslateX;
    private float startTranslateY;
    private float startScaleX;
    private float startScaleY;
    private float startRotation;

    public TouchEvent read(MotionEvent event) {
        touchEvent.set(event);
        return touchEvent;
    }

    /**
     * On ACTION_POINTER_UP the lifting pointer is skipped and a remaining pointer becomes the
     * anchor. For example, with three fingers and index 0 lifting, first is 1 and second is 2.
     */
    public void start(MotionEvent event, LayerTransform target) {
        int leaving = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        int first = leaving == 0 ? 1 : 0;
        startX = event.getX(first);
        startY = event.getY(first);
        int second = -1;
        for (int i = 0; i < event.getPointerCount() && second < 0; i++) {
            if (i != first && i != leaving) {
                second = i;
            }
        }
        // With no second pointer, startSpan and startAngle keep their values from the previous
        // call.
        if (second >= 0) {
            startSpan = span(event, first, second);
            startAngle = angle(event, first, second);
        }
        // A null target leaves the previous transform baseline in place.
        if (target != null) {
            startTranslateX = target.getTranslateX();
            startTranslateY = target.getTranslateY();
            startScaleX = target.getUserScaleX();
            startScaleY = target.getUserScaleY();
            startRotation = target.getRotation();
        }
    }

    /**
     * Translation is the baseline plus the movement of pointer 0. Scale is multiplied by the
     * change in finger spread: a start span of 100 and a current span of 150 give a ratio of 1.5.
     * Rotation adds the change in the atan2 angle, in radians.
     */
    public DragEvent drag(MotionEvent event) {
        dragEvent.deltaX = event.getX(0) - startX;
        dragEvent.deltaY = event.getY(0) - startY;
        dragEvent.x = startTranslateX + dragEvent.deltaX;
        dragEvent.y = startTranslateY + dragEvent.deltaY;
        float ratio = 1.0f;
        float turn = 0.0f;
        // The startSpan check prevents division by zero, and with a single finger the scale and
        // rotation stay at their baselines.
        if (event.getPointerCount() > 1 && startSpan > 0.0f) {
            ratio = span(event, 0, 1) / startSpan;
            turn = angle(event, 0, 1) - startAngle;
        }
        dragEvent.span = ratio;
        dragEvent.scaleX = startScaleX * ratio;
        dragEvent.scaleY = startScaleY * ratio;
        dragEvent.rotation = startRotation + turn;
        return dragEvent;
    }

    private static float span(MotionEvent event, int a, int b) {
        return (float) Math.hypot(event.getX(b) - event.getX(a), event.getY(b) - event.getY(a));
    }

    private static float angle(MotionEvent event, int a, int b) {
        return (float) Math.atan2(event.getY(b) - event.getY(a), event.getX(b) - event.getX(a));
    }
}
