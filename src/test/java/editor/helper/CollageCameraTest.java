/*
 * Drives the bordered collage camera screen under Robolectric. Before each test, PREF_CAPTURE_N is
 * set to false, the screen is opened with two registered fake cameras, and its CameraPanel
 * controller is read by reflection. Tests pick a grid layout from the grid picker, adjust the
 * border, and take one shot per cell. Shots that only fill a cell start nothing, and the shot that
 * completes the grid starts a screen carrying the saved collage path. The chosen grid id is also
 * kept in preferences and read again when the screen is reopened.
 */
package editor.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.GridView;
import android.widget.SeekBar;

import app.collage.editor.BorderedCameraGLSV;
import app.editor.IdRes;
import app.editor.R;
import app.editor.base.BaseActivity;

import com.velsavex.corephoto.support.PreferenceHelper;
import com.velsavex.photolib.BorderEditorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CollageCameraTest {

    public static void idle() {
        // This runs main-looper tasks due within 500 ms of virtual time, as in the editor tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Opens a camera screen on Robolectric's two cameras. */
    public static BaseActivity open(Class<? extends BaseActivity> camera) {
        // Two CameraInfo entries with facing 0 and 1 (back and front) are registered before the
        // screen is built, so the camera lookup during setup finds both.
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            ShadowCamera.addCameraInfo(id, info);
        }
        BaseActivity activity = Robolectric.buildActivity(camera).setup().get();
        idle();
        return activity;
    }

    /** The controller the screen built. */
    public static Object controller(BaseActivity activity) {
        try {
            // getController is declared on BaseActivity, so it is looked up there and made
            // accessible before the call.
            java.lang.reflect.Method get = BaseActivity.class.getDeclaredMethod("getController");
            get.setAccessible(true);
            return get.invoke(activity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void click(BaseActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Takes one shot (no self-timer) and returns the screen the camera started after it, if any. */
    public static Intent shoot(BaseActivity activity) {
        click(activity, IdRes.camera_capture_ib);
        // This returns null when the shot only filled a cell and no screen was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private BaseActivity screen;
    private CameraPanel camera;

    @Before
    public void openCamera() {
        // The preference is written before the screen is built, so the value is in place when the
        // camera starts.
        PreferenceHelper.getInstance().putBoolean("PREF_CAPTURE_N", false);
        screen = open(BorderEditorActivity.class);
        camera = (CameraPanel) controller(screen);
    }

    private void chooseGrid(int index) {
        click(screen, IdRes.camera_r1_btn);
        GridView grid = screen.findViewById(R.id.ops_gv);
        // The grid view itself is passed as the clicked view, and the index is used as both the
        // position and the id.
        grid.performItemClick(grid, index, index);
        idle();
    }

    @Test
    public void gridBorderThenOneShotPerCellSavesTheCollage() {
        chooseGrid(1);
        // Grid 1 has two cells, so two shots complete it.
        assertEquals(2, ((app.blend.source.grid.GridLayout) camera.selectedGrid).getCount());

        click(screen, IdRes.camera_frame_btn);
        // View id 0 is the first entry of the operations strip, and it opens the border slider.
        screen.findViewById(R.id.operations_ll).findViewById(0).performClick();
        idle();
        ((SeekBar) screen.findViewById(R.id.operation_sb)).setProgress(60);
        assertEquals(0.03f, ((BorderedCameraGLSV) camera.glView).getBorderWidth(), 1e-6);

        // The first shot fills one cell and starts nothing; the second completes the collage and
        // opens the preview.
        assertNull(shoot(screen));
        Intent preview = shoot(screen);
        // the GL stand-in draws no pixels: the collage is blank, at the view's size
        File saved = new File(preview.getStringExtra("INTENT_OUT_PATH"));
        assertTrue(saved.length() > 0);
        assertEquals(camera.glView.getWidth(), android.graphics.BitmapFactory.decodeFile(saved.getPath()).getWidth());
    }

    @Test
    public void theChosenGridIsKeptAndAnUnknownOneFallsBackToTheFirst() {
        chooseGrid(3);
        // The default of 27 only applies when the key is missing, so reading 3 proves the choice
        // was stored.
        assertEquals(3, PreferenceHelper.getInstance().getInt("PREF_COLLAGE_CAMERA_GRID_ID", 27));
        CameraPanel reopened = (CameraPanel) controller(open(BorderEditorActivity.class));
        assertSame(reopened.gridTemplates.get(3), reopened.selectedGrid);

        // An id with no matching template makes a reopened screen select the first grid.
        PreferenceHelper.getInstance().putInt("PREF_COLLAGE_CAMERA_GRID_ID", 99);
        reopened = (CameraPanel) controller(open(BorderEditorActivity.class));
        assertSame(reopened.gridTemplates.get(0), reopened.selectedGrid);
    }

    @Test
    public void aNewGridStartsAgainFromItsFirstCell() {
        chooseGrid(1);
        // After one shot on grid 1, switching to grid 2 resets the cell count: its first shot
        // starts nothing again and only its second opens a screen.
        assertNull(shoot(screen));
        chooseGrid(2);
        assertNull(shoot(screen));
        assertTrue(shoot(screen) != null);
    }
}
