/*
 * Runs the GL editor views inside a Robolectric activity with a RecordingListener and checks the
 * order of the listener's calls. One test adds a photo file to the blend editor view, waits for it
 * to load and captures a frame the size of the view. Another adds a text layer to the collage
 * view, then moves, deselects and reselects it by touch. The last sets up a three-photo blender by
 * hand and checks which photo each touch point picks.
 */
package app.gl.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.blend.effect.HorizontalRectBlender;
import app.blend.effect.VerticalRectBlender;
import app.collage.editor.Blender2EditorGLSV;
import app.collage.editor.gl.overlay.EmptyLayerTransform;
import app.filter.overlay.BlurFilter;
import app.gl.overlay.base.GlOverlayBase;
import app.gl.overlay.base.LayerTransform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GlViewTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final RecordingListener listener = new RecordingListener();

    /**
     * A single-pointer event with its down time and event time both set to now and no meta state.
     */
    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    /**
     * Writes a fully transparent ARGB PNG of the given size to a temp file and returns that file.
     */
    private static File png(int width, int height) throws Exception {
        File file = File.createTempFile("image", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private void idle() {
        // Each call runs the main-looper work that falls due within the next 50 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    @Test
    public void surfaceStartsTheListenerLoadsThePhotosAndACaptureDeliversAFrameOfTheViewSize() throws Exception {
        Blender2EditorGLSV view = new Blender2EditorGLSV(activity, listener, new StringBuilder());
        view.addOverlays(png(40, 30).getPath());
        activity.setContentView(view, new FrameLayout.LayoutParams(200, 100));
        idle();
        // Attaching the view at 200 by 100 produces load start, ratio change and release, in that
        // order.
        assertEquals(Arrays.asList("onLoadStart", "onRatioChanged", "onReleased"), listener.calls);
        // The photo is the overlay at index 1; it is loaded and sized to the 200 wide surface.
        assertTrue(((GlOverlayBase) view.overlays.get(1)).isLoaded());
        assertEquals(200.0f, view.overlays.get(1).getSurfaceWidth(), 0.0f);

        // The captured frame reaches the listener through onImageReady, which stores the bitmap.
        view.requestCapture(false);
        idle();
        assertEquals(200, listener.bitmap.getWidth());
        assertEquals(100, listener.bitmap.getHeight());
    }

    @Test
    public void anAddedTextIsSelectedAndDraggedByTouch() throws Exception {
        BaseCollageGLSV view = new BaseCollageGLSV(activity, listener, new StringBuilder());
        activity.setContentView(view, new FrameLayout.LayoutParams(1000, 1000));
        idle();
        // The new text becomes the selected overlay, with the 100 by 100 image as its content
        // size.
        view.addText(png(100, 100).getPath(), "text");
        idle();
        LayerTransform text = view.getSelectedOverlay();
        assertEquals(100.0f, text.getContentWidth(), 0.0f);

        // The down at (510, 490) lands inside the text, and the move of (+100, +50) becomes its
        // translation.
        view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 510, 490));
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 610, 540));
        // Selecting the text reports onOverlaySelected and moving it reports onOverlayChanged,
        // both after the three calls from attaching.
        assertEquals(Arrays.asList("onLoadStart", "onRatioChanged", "onReleased", "onOverlaySelected", "onOverlayChanged"), listener.calls);
        assertEquals(100.0f, text.getTranslateX(), 0.0f);
        assertEquals(50.0f, text.getTranslateY(), 0.0f);

        view.onTouchEvent(touch(MotionEvent.ACTION_UP, 610, 540));
        // A down at (50, 50), away from the text, clears the selection; a down at (640, 580),
        // inside the moved text, selects it again.
        view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 50));
        assertEquals(null, view.getSelectedOverlay());
        view.onTouchEvent(touch(MotionEvent.ACTION_UP, 50, 50));
        view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 640, 580));
        assertEquals(text, view.getSelectedOverlay());
    }

    @Test
    public void threePhotoBlendPicksThePhotoUnderTheFinger() {
        // Built for 3 photos and never attached to the activity; its overlays, view size and two
        // blur filters are filled in directly.
        BaseBlenderGLSV view = new BaseBlenderGLSV(activity, listener, 3, new StringBuilder()) {
        };
        for (int i = 0; i < 3; i++) {
            view.overlays.add(new EmptyLayerTransform());
        }
        view.viewWidth = 100;
        view.viewHeight = 100;
        view.blurOps[0] = new BlurFilter("", -1, -1, -1);
        view.blurOps[0].setFilters(new VerticalRectBlender());
        view.blurOps[1] = new BlurFilter("", -1, -1, -1);
        view.blurOps[1].setFilters(new HorizontalRectBlender());

        // On the 100 by 100 view, the top-middle point picks photo 2, the centre picks photo 1 and
        // the left-middle point picks photo 0, with the vertical and horizontal rect blenders on
        // the first two blur filters.
        float[][] points = {{50, 10}, {50, 50}, {10, 50}};
        int[] photos = {2, 1, 0};
        for (int i = 0; i < points.length; i++) {
            view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, points[i][0], points[i][1]));
            view.onTouchEvent(touch(MotionEvent.ACTION_UP, points[i][0], points[i][1]));
            assertEquals(photos[i], view.getMovingId());
        }
        // The view was never attached or loaded, so the listener received no calls at all.
        assertTrue(listener.calls.isEmpty());
    }
}
