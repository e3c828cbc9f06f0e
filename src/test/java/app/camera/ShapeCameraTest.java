/*
 * Robolectric test of the shape camera opened as TextEditorActivity: choosing a shape group and a
 * shape, capturing, and checking that the chosen shape is restored on reopen and that an unknown
 * stored id falls back to the first basic shape.
 */
package app.camera;

import static editor.helper.CollageCameraTest.click;
import static editor.helper.CollageCameraTest.controller;
import static editor.helper.CollageCameraTest.idle;
import static editor.helper.CollageCameraTest.open;
import static editor.helper.CollageCameraTest.shoot;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;

import app.editor.IdRes;
import app.editor.R;
import app.editor.base.BaseActivity;

import com.velsavex.corephoto.support.PreferenceHelper;
import com.velsavex.photolib.TextEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShapeCameraTest {

    @Test
    public void groupThenShapeThenCaptureSavesThePhotoAndTheShapeIsKept() {
        BaseActivity screen = open(TextEditorActivity.class);
        ShapeEditor camera = (ShapeEditor) controller(screen);
        click(screen, IdRes.camera_r1_btn);
        // The group button with id 2 is expected to load the flower shapes into the grid.
        screen.findViewById(R.id.operations_ll).findViewById(2).performClick();
        idle();
        GridView grid = screen.findViewById(R.id.ops_gv);
        grid.performItemClick(grid, 4, 4);
        idle();
        assertSame(camera.flowerShapes.get(4), camera.selectedShape);

        Intent preview = shoot(screen);
        // the GL stand-in draws no pixels: the photo is blank, at the view's size
        assertTrue(new File(preview.getStringExtra("INTENT_OUT_PATH")).length() > 0);

        // A new screen must restore the same flower shape, so the selection was stored.
        ShapeEditor reopened = (ShapeEditor) controller(open(TextEditorActivity.class));
        assertSame(reopened.flowerShapes.get(4), reopened.selectedShape);

        // With an id the assertion expects to match no shape, reopening selects
        // basicShapes.get(0).
        PreferenceHelper.getInstance().putInt("PREF_SHAPE_ID", 1999);
        reopened = (ShapeEditor) controller(open(TextEditorActivity.class));
        assertSame(reopened.basicShapes.get(0), reopened.selectedShape);
    }
}
