/*
 * Tests the filter camera screen under Robolectric, reusing controller() and idle() from
 * FiltersEditorTest. Before each test, two shadow cameras are registered and the activity's
 * CaptureController is taken as camera; the helpers and tests act through its activity and view.
 * The tests cover effect choice followed by a self-timed capture, and the ratio, flash, frame,
 * random and switch buttons. They also cover how a preview tap maps to a camera focus area, and an
 * ACTION_IMAGE_CAPTURE request whose output is a FileProvider content URI, with both success and
 * failure.
 */
package editor.base;

import static editor.base.FiltersEditorTest.controller;
import static editor.base.FiltersEditorTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.editor.IdRes;
import app.gl.view.CameraGLSV;
import app.photo.core.gl.source.camera.CameraOption;

import com.velsavex.corephoto.support.PreferenceHelper;
import com.velsavex.photolib.FiltersCameraActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.device.DeviceStorage;

@RunWith(RobolectricTestRunner.class)
public class FiltersCameraTest {
    private CaptureController camera;

    @Before
    public void openCamera() {
        // Camera ids 0 and 1 with facing equal to id give one back-facing and one front-facing
        // camera. The switch test's 1 - id relies on exactly these two.
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            ShadowCamera.addCameraInfo(id, info);
        }
        FiltersCameraActivity activity = Robolectric.buildActivity(FiltersCameraActivity.class).setup().get();
        camera = (CaptureController) controller(activity);
        idle();
    }

    private void click(int id) {
        camera.activity.findViewById(id).performClick();
        idle();
    }

    @Test
    public void effectThenCaptureAfterTheSelfTimerWritesAJpeg() throws InterruptedException {
        click(IdRes.camera_effect_btn);
        GridView grid = camera.activity.findViewById(app.editor.R.id.ops_gv);
        grid.performItemClick(grid, 2, 2);
        assertSame(camera.loadedItems.get(2), camera.currentFilter);
        assertEquals(2, camera.selectedIndex);

        // A timer preference of 1 is set before capture, so the capture goes through the visible
        // countdown the test then waits out.
        PreferenceHelper.getInstance().putInt("PREF_TIMER_ID", 1);
        String output = camera.outputPath;
        click(IdRes.camera_capture_ib);
        TextView timer = camera.activity.findViewById(IdRes.camera_timer);
        assertEquals(View.VISIBLE, timer.getVisibility());
        long end = System.currentTimeMillis() + 15000;
        // Polls every 100 ms for up to 15 s, sleeping in real time as well as idling the looper,
        // until the countdown view is hidden.
        while (timer.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            idle();
        }
        assertEquals(View.INVISIBLE, timer.getVisibility());
        idle();
        // The saved JPEG has the preview view's width. The old output path goes to the started
        // activity, and the controller moves on to a new path.
        assertEquals(camera.glView.getWidth(), BitmapFactory.decodeFile(output).getWidth());
        assertNotEquals(output, camera.outputPath);
        assertEquals(output, shadowOf(camera.activity).getNextStartedActivity().getStringExtra("INTENT_OUT_PATH"));
    }

    @Test
    public void buttonsSetRatioFlashFrameRandomAndCamera() {
        Camera device = ((CameraGLSV) camera.glView).getCamera();
        // The r1 ratio button starts hidden.
        assertEquals(View.GONE, camera.activity.findViewById(IdRes.camera_r1_btn).getVisibility());
        click(IdRes.camera_resolution_btn);
        camera.activity.findViewById(app.editor.R.id.up_operations_ll).findViewById(6).performClick();
        // Option view 6 must give a 16:9 view. With integer division, width 1080 gives 1080 * 9 /
        // 16 = 607.
        assertEquals(camera.glView.getLayoutParams().width * 9 / 16, camera.glView.getLayoutParams().height);

        click(IdRes.flash_mode_btn);
        camera.activity.findViewById(app.editor.R.id.up_operations_ll).findViewById(1).performClick();
        assertEquals(1, PreferenceHelper.getInstance().getInt("PREF_FLASH_MODE_ID", 0));
        // Flash option 1 is both stored in preferences and applied as the camera's flash mode.
        assertEquals(((CameraOption) camera.flashOptions.get(1)).getMode(), device.getParameters().getFlashMode());

        click(IdRes.camera_frame_btn);
        GridView frames = camera.activity.findViewById(app.editor.R.id.ops_gv);
        frames.performItemClick(frames, 1, 1);
        assertSame(camera.assetItems.get(1), camera.secondaryFilter);
        PreferenceHelper.getInstance().putStringSet("PREF_SETTINGS_RANDOM_OPS1", java.util.Collections.singleton("0"));
        // The random-ops set {"0"} is written first. onActivityResume is then called on the
        // controller directly.
        camera.onActivityResume();
        boolean filterChanged = false;
        // Passes if any of 20 random taps leaves a filter other than loadedItems.get(0). The
        // chosen frame must stay the same throughout.
        for (int i = 0; i < 20; i++) {
            click(IdRes.camera_random_btn);
            filterChanged |= camera.currentFilter != camera.loadedItems.get(0);
        }
        assertTrue(filterChanged);
        assertSame(camera.assetItems.get(1), camera.secondaryFilter);

        int id = PreferenceHelper.getInstance().getCameraId();
        click(IdRes.camera_switch_btn);
        assertEquals(1 - id, PreferenceHelper.getInstance().getCameraId());
    }

    @Test
    public void aTapOnThePreviewFocusesTheCameraOnThatPoint() {
        Camera device = ((CameraGLSV) camera.glView).getCamera();
        // Allows one focus area, so a tap can set one.
        shadowOf(device.getParameters()).setMaxNumFocusAreas(1);
        MotionEvent.PointerCoords tap = new MotionEvent.PointerCoords();
        tap.x = camera.glView.getWidth() / 2f;
        // Camera focus areas use -1000..1000 on both axes. The horizontal centre maps to x 0, and
        // a quarter of the height maps to -1000 + 0.25 * 2000 = -500, within 20.
        tap.y = camera.glView.getHeight() / 4f;
        tap.touchMajor = tap.touchMinor = 20;
        camera.glView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1,
                new MotionEvent.PointerProperties[]{new MotionEvent.PointerProperties()}, new MotionEvent.PointerCoords[]{tap}, 0, 0, 1, 1, 0, 0, 0, 0));
        Rect area = device.getParameters().getFocusAreas().get(0).rect;
        assertEquals(0, area.centerX(), 20);
        assertEquals(-500, area.centerY(), 20);
        assertTrue(area.toString(), new Rect(-1000, -1000, 1000, 1000).contains(area));
    }

    private FiltersCameraActivity requestCapture(File output) {
        // The output file is wrapped in a content URI from the FileProvider authority, as an
        // outside caller would send it.
        Uri uri = FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.velsavex.blendcollage.external_provider", output);
        Intent request = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri);
        FiltersCameraActivity activity = Robolectric.buildActivity(FiltersCameraActivity.class, request).setup().get();
        idle();
        activity.findViewById(IdRes.camera_capture_ib).performClick();
        idle();
        return activity;
    }

    @Test
    public void aCaptureRequestGetsThePhotoThroughItsContentUriOrIsCancelledAndTold() {
        DeviceStorage.setUp();
        File shot = new File(Environment.getExternalStorageDirectory(), "shot.jpg");
        FiltersCameraActivity activity = requestCapture(shot);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The photo is written through the URI to the file, with the preview view's width.
        assertEquals(((CaptureController) controller(activity)).glView.getWidth(), BitmapFactory.decodeFile(shot.getPath()).getWidth());

        // The folder "gone" is never created by the test. That capture ends with RESULT_CANCELED
        // and a toast starting with "Error: ".
        activity = requestCapture(new File(shot.getParentFile(), "gone/shot.jpg"));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: "));
    }
}
