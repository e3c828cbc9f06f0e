/*
 * Robolectric tests of the blender camera screen, driven through the shared CollageCameraTest
 * helpers: picking a blend operation and cascade depth before capture, and the full or half effect
 * placement that is stored in preferences and read back on reopen.
 */
package app.camera;

import static editor.helper.CollageCameraTest.click;
import static editor.helper.CollageCameraTest.controller;
import static editor.helper.CollageCameraTest.idle;
import static editor.helper.CollageCameraTest.open;
import static editor.helper.CollageCameraTest.shoot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.SeekBar;

import app.blend.source.BlendSource;
import app.collage.editor.CascadeGLSV;
import app.editor.IdRes;
import app.editor.R;
import app.editor.base.BaseActivity;
import app.gl.overlay.base.GlOverlayBase;

import com.velsavex.corephoto.support.PreferenceHelper;
import com.velsavex.photolib.ImageEditorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BlenderCameraTest {
    private BaseActivity screen;
    private CameraBaseHelper camera;

    @Before
    public void openCamera() {
        screen = open(ImageEditorActivity.class);
        camera = (CameraBaseHelper) controller(screen);
    }

    /** The operations the camera's view draws, in order. */
    private BlendSource[] drawn() throws ReflectiveOperationException {
        // filters is private on GlOverlayBase, so it is read by reflection to see the draw order.
        java.lang.reflect.Field filters = GlOverlayBase.class.getDeclaredField("filters");
        filters.setAccessible(true);
        return (BlendSource[]) filters.get(camera.glView.currentOverlay);
    }

    @Test
    public void blenderCascadeThenCaptureSavesThePhoto() {
        click(screen, IdRes.camera_r1_btn);
        GridView grid = screen.findViewById(R.id.ops_gv);
        // Picks grid item 3, which must become the helper's current operation.
        grid.performItemClick(grid, 3, 3);
        idle();
        assertSame(camera.operations.get(3), camera.currentOperation);
        ((SeekBar) screen.findViewById(R.id.ops_sb)).setProgress(2);
        // Seek bar progress 2 gives a cascade of 3, one more than the progress.
        assertEquals(3, ((CascadeGLSV) camera.glView).getCascadeCount());

        Intent preview = shoot(screen);
        // the GL stand-in draws no pixels: the photo is blank, at the view's size
        assertTrue(new File(preview.getStringExtra("INTENT_OUT_PATH")).length() > 0);
    }

    @Test
    public void theHalfEffectPutsTheEffectBeforeTheBlenderAndIsKept() throws ReflectiveOperationException {
        click(screen, IdRes.camera_effect_btn);
        screen.findViewById(R.id.effect_full).performClick();
        idle();
        // Full effect puts the operation first in the draw list and stores false.
        assertSame(camera.currentOperation, drawn()[0]);
        // The default passed is the opposite of the expected value, so the assertion proves
        // something was stored.
        assertEquals(false, PreferenceHelper.getInstance().getBoolean("PREF_BLENDER_EFFECT_HALF", true));

        screen.findViewById(R.id.effect_half).performClick();
        idle();
        // Half effect moves the operation to second place and stores true.
        assertSame(camera.currentOperation, drawn()[1]);
        assertTrue(PreferenceHelper.getInstance().getBoolean("PREF_BLENDER_EFFECT_HALF", false));
        // A freshly opened screen reads the stored choice back into halfEffectSelected.
        assertTrue(((CameraBaseHelper) controller(open(ImageEditorActivity.class))).halfEffectSelected);
    }
}
