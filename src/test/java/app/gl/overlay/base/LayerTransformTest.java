/*
 * Tests how a layer is placed by touch. An anonymous LayerTransform with 200 by 100 content on a
 * 1000 by 800 surface receives synthetic MotionEvents through a TouchHandler, and the resulting
 * translation, scale and rotation are checked. One finger moves the layer and snaps it to edges,
 * two fingers scale and turn it with snapping, and quarter turns swap both the content size and
 * the hit test.
 */
package app.gl.overlay.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import app.gl.touch.TouchHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LayerTransformTest {
    private final TouchHandler touch = new TouchHandler();
    private LayerTransform layer;

    @Before
    public void setUp() {
        // With an empty draw, nothing in these tests depends on rendering.
        layer = new LayerTransform("", 0, 2) {
            @Override
            public void draw() {
            }
        };
        layer.setContentWidth(200);
        layer.setContentHeight(100);
        layer.setSize(1000, 800);
    }

    /**
     * Builds an event with one pointer per x, y pair, using ids 0 upward, with pressure and size 1
     * and every other field zero.
     */
    private static MotionEvent event(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private boolean drag(float... xy) {
        // Every gesture starts from (500, 400), with (700, 400) as the second point. The start
        // event always carries both points, and only its action depends on how many points the
        // drag has. A one-finger drag to (600, 450) is therefore a move of 100 by 50.
        touch.start(event(xy.length > 2 ? MotionEvent.ACTION_POINTER_DOWN : MotionEvent.ACTION_DOWN, 500, 400, 700, 400), layer);
        // Returns what applyTransformFrom reports, which is false for the off-surface drag below.
        return layer.applyTransformFrom(touch.drag(event(MotionEvent.ACTION_MOVE, xy)), 0, xy.length > 2 ? 2 : 1);
    }

    @Test
    public void oneFingerMovesAndSnapsToTheEdgesButKeepsTheLayerOnScreen() {
        drag(600, 450);
        assertEquals(100.0f, layer.getTranslateX(), 0.0f);
        assertEquals(50.0f, layer.getTranslateY(), 0.0f);

        // The second drag ends at -400, which is half the surface less half the layer: -1000 / 2 +
        // 200 / 2.
        drag(500 - 490, 400);
        assertEquals(-400.0f, layer.getTranslateX(), 0.0f);

        // A move of 950 to the right is refused, so the layer stays on the surface and its
        // translation stays at -400.
        assertFalse(drag(500 + 950, 400));
        assertEquals(-400.0f, layer.getTranslateX(), 0.0f);
    }

    @Test
    public void twoFingersScaleAndTurnWithSnapping() {
        // 200 apart becomes 980 apart: 200 * 4.9 = 980 snaps to the 1000 wide surface
        drag(500, 400, 1480, 400);
        assertEquals(5.0f, layer.getUserScaleX(), 1e-5f);

        // a turn of 1.6 rad snaps to a quarter turn, 0.3 rad stays
        layer.setUserScaleX(1.0f);
        layer.setUserScaleY(1.0f);
        // The second finger is still 200 away from the first, only at an angle of 1.6 rad, so the
        // gesture changes the angle and not the distance.
        drag(500, 400, 500 + 200 * (float) Math.cos(1.6), 400 + 200 * (float) Math.sin(1.6));
        assertEquals(Math.PI / 2, layer.getRotation(), 1e-5);
        // Rotation is reset so that the 0.3 rad turn is measured from zero.
        layer.setRotation(0.0f);
        drag(500, 400, 500 + 200 * (float) Math.cos(0.3), 400 + 200 * (float) Math.sin(0.3));
        assertEquals(0.3f, layer.getRotation(), 1e-4f);
    }

    @Test
    public void quarterTurnsSwapTheSizeAndTheHitBounds() {
        layer.setImageWidth(200);
        layer.setImageHeight(100);
        // After a quarter turn the box is 100 by 200, with half sizes 50 and 100, so (0, 90) is
        // inside it and (90, 0) is not.
        layer.rotateQuarterTurn();
        assertEquals(100.0f, layer.getContentWidth(), 1e-3f);
        assertEquals(200.0f, layer.getContentHeight(), 1e-3f);
        assertTrue(layer.containsPoint(0, 90));
        assertFalse(layer.containsPoint(90, 0));

        // A second quarter turn brings back 200 by 100, and (90, 0) is inside again.
        layer.rotateQuarterTurn();
        assertEquals(200.0f, layer.getContentWidth(), 1e-3f);
        assertEquals(100.0f, layer.getContentHeight(), 1e-3f);
        assertTrue(layer.containsPoint(90, 0));
    }
}
