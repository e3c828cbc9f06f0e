/*
 * Drives the single-photo editor screens (shape, square cascade, picture-in-picture, and filters
 * with its tilt split editor) under Robolectric. Each test opens a screen with a generated photo,
 * reads its controller, taps strips, grids and sliders, and checks the controller's fields and the
 * GL view. Sub-menus replace the main strip while a helper is active, so tapMenu searches
 * whichever list is shown, and backToMainMenu returns to the main strip between steps. Most tests
 * end in saveAndPreview, which checks the written JPEG and the preview intent. Looper idling and
 * the controller lookup come from FiltersEditorTest.
 */
package editor.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.GridView;
import android.widget.SeekBar;

import app.blend.source.BlendSource;
import app.camera.BlendEditor;
import app.camera.CascadeEditor;
import app.camera.MainEditor;
import app.camera.PipEditorHelper;
import app.collage.core.view.source.blend.CircleBlender;
import app.collage.editor.PipEditorView;
import app.collage.editor.ShapeEditorView;
import app.collage.editor.SplitEditorGLSV;
import app.collage.editor.SquareEditorView;
import app.editor.IdRes;
import app.editor.R;
import app.editor.shape.BlurSplitHelper;
import app.editor.shape.ShapeHelper;
import app.gl.source.menu.MenuEntry;

import com.velsavex.corephoto.support.PreferenceHelper;
import com.velsavex.photolib.CropEditorActivity;
import com.velsavex.photolib.DoodleEditorActivity;
import com.velsavex.photolib.StickerEditorActivity;
import com.velsavex.photolib.TiltEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class SinglePhotoEditorsTest {
    /**
     * Every test writes to this one cache path, so each save overwrites the last.
     */
    private final File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "out.jpg");

    /** A photo made for the test, of this size. */
    static File photo(String name, int width, int height) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The bitmap is filled with one solid colour; only its size and its being a decodable JPEG
        // matter to the tests.
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        }
        return file;
    }

    /** The editor screen as the picker forwards to it; its controller. */
    private BaseEditorHelper open(Class<? extends Activity> screen, File photo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("INTENT_PATHS", new String[]{photo.getAbsolutePath()})
                .putExtra("INTENT_OUT_PATH", out.getAbsolutePath());
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        FiltersEditorTest.idle();
        return (BaseEditorHelper) FiltersEditorTest.controller(activity);
    }

    /** Taps the entry of the strip on screen (the editor's or a sub-menu's) that has this id. */
    private static void tapMenu(BaseEditorHelper editor, int id) {
        // While a helper is active the strip shows editor.items, and otherwise menuItems; either
        // way, the view id of an entry is its position in that list.
        java.util.List<BlendSource> strip = editor.currentHelper == null ? editor.menuItems : editor.items;
        for (int i = 0; i < strip.size(); i++) {
            if (((MenuEntry) strip.get(i)).getId() == id) {
                editor.menusLayout.findViewById(i).performClick();
                FiltersEditorTest.idle();
                return;
            }
        }
        throw new AssertionError("no menu entry " + id);
    }

    /** Back, as often as it takes to close the open panels and sub-menus. */
    private static void backToMainMenu(BaseEditorHelper editor) {
        // Back is pressed at most three times, stopping as soon as no helper and no operation are
        // open. The assertion that follows catches a back that went one step too far and closed
        // the screen.
        for (int i = 0; i < 3 && (editor.currentHelper != null || editor.activeOperation != -1); i++) {
            editor.activity.onBackPressed();
            FiltersEditorTest.idle();
        }
        assertFalse(editor.activity.isFinishing());
    }

    private static void tapGrid(BaseEditorHelper editor, int position) {
        GridView grid = editor.activity.findViewById(R.id.ops_gv);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        FiltersEditorTest.idle();
    }

    private static void slide(BaseEditorHelper editor, int progress) {
        SeekBar slider = editor.activity.findViewById(R.id.operation_sb);
        slider.setProgress(progress);
        // setProgress only reaches onProgressChanged, so onStopTrackingTouch is called by hand for
        // editors that apply the value when the drag ends.
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        FiltersEditorTest.idle();
    }

    /** Done: the JPEG is written to INTENT_OUT_PATH and the preview opens on it. */
    private void saveAndPreview(BaseEditorHelper editor) {
        editor.activity.findViewById(IdRes.action_done).performClick();
        // The looper is idled twice, so save work posted by the first batch of tasks also finishes
        // before the file is decoded.
        FiltersEditorTest.idle();
        FiltersEditorTest.idle();
        Bitmap saved = BitmapFactory.decodeFile(out.getAbsolutePath());
        // The saved image is as wide as the GL view, not as the photo.
        assertEquals(editor.glView.getWidth(), saved.getWidth());
        Intent shown = shadowOf(editor.activity).getNextStartedActivity();
        assertEquals("com.velsavex.photolib.PhotoPreviewActivity", shown.getComponent().getClassName());
        assertEquals(out.getAbsolutePath(), shown.getStringExtra("INTENT_OUT_PATH"));
    }

    @Test
    public void shapeEditorShapeBackgroundEffectRandomSave() throws IOException {
        // The photo is a 30 by 40 portrait on the shape screen.
        BaseEditorHelper editor = open(CropEditorActivity.class, photo("portrait.jpg", 30, 40));
        assertTrue(editor instanceof MainEditor);
        ShapeEditorView view = (ShapeEditorView) editor.glView;

        // Action 101 opens the ShapeHelper sub-menu, and 204 is a shape group within it. Grid cell
        // 5 then becomes filter slot 1 of the current overlay.
        tapMenu(editor, 101);
        assertTrue(editor.currentHelper instanceof ShapeHelper);
        tapMenu(editor, 204);
        assertEquals(204, editor.activeOperation);
        tapGrid(editor, 5);
        assertSame(editor.items.get(5), view.currentOverlay.getFilters()[1]);

        backToMainMenu(editor);
        // Action 8 opens BlurSplitHelper and 601 its split slider, where 40 maps to 0.4; 602 is
        // tapped before leaving.
        tapMenu(editor, 8);
        assertTrue(editor.currentHelper instanceof BlurSplitHelper);
        tapMenu(editor, 601);
        slide(editor, 40);
        assertEquals(0.4f, view.getSplitV(), 0.001f);
        tapMenu(editor, 602);

        backToMainMenu(editor);
        // The effect picked here goes to both currentFilter and filter slot 2 of the overlay.
        tapMenu(editor, 1);
        tapGrid(editor, 1);
        assertSame(editor.loadedItems.get(1), editor.currentFilter);
        assertSame(editor.loadedItems.get(1), view.currentOverlay.getFilters()[2]);
        backToMainMenu(editor);

        saveAndPreview(editor);
    }

    @Test
    public void randomShapeIsKeptForTheShapeCamera() throws IOException {
        BaseEditorHelper editor = open(CropEditorActivity.class, photo("landscape.jpg", 40, 30));
        ShapeEditorView view = (ShapeEditorView) editor.glView;
        // The random set for mode 41 is narrowed to "10" and then read again on resume. After
        // action 11 the chosen shape id is read back from PREF_SHAPE_ID.
        PreferenceHelper.getInstance().putStringSet("PREF_SETTINGS_RANDOM_OPS41", java.util.Collections.singleton("10"));
        editor.onActivityResume();
        tapMenu(editor, 11);
        int shapeId = PreferenceHelper.getInstance().getInt("PREF_SHAPE_ID", 0);
        // the random shape is kept as group * 1000 + index, groups in the order basic, heart, cool, animal, flower
        int[] groupMenu = {201, 202, 204, 205, 203};
        tapMenu(editor, 101);
        // For example, a shape id of 2007 gives group 2, which is menu 204, and item 2007 % 1000 =
        // 7 in that group's grid.
        tapMenu(editor, groupMenu[shapeId / 1000]);
        assertSame(editor.items.get(shapeId % 1000), view.currentOverlay.getFilters()[1]);
    }

    @Test
    public void squareEditorCascadeBackgroundFrameCropSave() throws IOException {
        File photo = photo("landscape.jpg", 40, 30);
        BaseEditorHelper editor = open(DoodleEditorActivity.class, photo);
        // The square editor starts with the photo itself as the first filter of its background.
        assertTrue(editor instanceof CascadeEditor);
        SquareEditorView view = (SquareEditorView) editor.glView;
        assertEquals(photo.getAbsolutePath(), view.background.getFilters()[0].getPaths()[0]);

        tapMenu(editor, 4);
        // On this screen, slider progress 30 gives four cascade copies.
        slide(editor, 30);
        assertEquals(4, view.getCascadeCount());
        backToMainMenu(editor);

        tapMenu(editor, 8);
        // Action 8 opens a sub-menu in which 801 is a colour operation; the colour is fed in
        // through valueListener instead of a picker dialog.
        tapMenu(editor, 801);
        assertEquals(801, editor.activeOperation);
        editor.valueListener.onColorPicked(Color.RED);
        FiltersEditorTest.idle();
        tapMenu(editor, 701);
        // After 701, the background's first filter points at the photo path, not at the colour.
        assertEquals(photo.getAbsolutePath(), view.background.getFilters()[0].getPaths()[0]);
        backToMainMenu(editor);

        tapMenu(editor, 2);
        tapGrid(editor, 1);
        // Grid cell 1 of the frame panel becomes secondaryFilter.
        assertSame(editor.assetItems.get(1), editor.secondaryFilter);
        backToMainMenu(editor);

        // crop: the crop screen on the photo, its result back through onCropResult
        tapMenu(editor, 12);
        Intent crop = shadowOf(editor.activity).getNextStartedActivity();
        assertEquals("com.velsavex.photolib.CropPhotoActivity", crop.getComponent().getClassName());
        assertEquals(photo.getAbsolutePath(), crop.getStringArrayExtra("INTENT_PATHS")[0]);
        // The real crop screen is built from the editor's own intent. Its result is handed to the
        // editor by hand with request code 1004.
        Activity cropScreen = Robolectric.buildActivity(com.velsavex.photolib.CropPhotoActivity.class, crop).setup().visible().get();
        cropScreen.findViewById(R.id.crop_done_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).getResultCode());
        shadowOf(editor.activity).callOnActivityResult(1004, Activity.RESULT_OK, shadowOf(cropScreen).getResultIntent());
        FiltersEditorTest.idle();
        // The editor chose the crop output path in the intent it sent, and both imagePaths and the
        // background switch to that file.
        String cropped = crop.getStringExtra("INTENT_OUT_PATH");
        assertEquals(cropped, editor.imagePaths.get(0));
        assertEquals(cropped, view.background.getFilters()[0].getPaths()[0]);

        saveAndPreview(editor);
    }

    @Test
    public void pipEditorFramesEffectBlurSave() throws IOException {
        BaseEditorHelper editor = open(StickerEditorActivity.class, photo("portrait.jpg", 30, 40));
        assertTrue(editor instanceof PipEditorHelper);
        PipEditorView view = (PipEditorView) editor.glView;
        // Overlay 1 is the framed photo, centred at first, so its translateX is 0 within half a
        // unit.
        app.gl.overlay.base.GlOverlayBase framed = (app.gl.overlay.base.GlOverlayBase) view.overlays.get(1);
        assertEquals(0, framed.getTranslateX(), 0.5f);

        tapMenu(editor, 101);
        tapGrid(editor, 1);
        // Picking frame 1 moves the photo towards that frame's hole.
        assertEquals(1, editor.selectedIndex);
        // the second frame's hole is left of the middle
        assertTrue(framed.getTranslateX() < -1);
        backToMainMenu(editor);

        tapMenu(editor, 1);
        tapGrid(editor, 2);
        assertSame(editor.loadedItems.get(2), framed.getFilters()[0]);
        backToMainMenu(editor);

        tapMenu(editor, 4);
        slide(editor, 40);
        // On this screen, slider progress 40 gives a blur radius of 20.
        assertEquals(20, view.getBlurRadius());
        backToMainMenu(editor);

        saveAndPreview(editor);
    }

    @Test
    public void filtersEditorTiltOpensTheSplitEditorAndTakesItsResult() throws IOException {
        File photo = photo("landscape.jpg", 40, 30);
        BaseEditorHelper filters = open(com.velsavex.photolib.FiltersEditorActivity.class, photo);
        // Action 14 starts the tilt screen for a result with request code 1006.
        tapMenu(filters, 14);
        Intent tilt = shadowOf(filters.activity).getNextStartedActivity();
        assertEquals(1006, shadowOf(filters.activity).getNextStartedActivityForResult().requestCode);
        assertEquals(TiltEditorActivity.class.getName(), tilt.getComponent().getClassName());

        Activity tiltScreen = Robolectric.buildActivity(TiltEditorActivity.class, tilt).setup().get();
        FiltersEditorTest.idle();
        // The tilt screen runs its own controller, a BlendEditor with eleven strip entries.
        BaseEditorHelper split = (BaseEditorHelper) FiltersEditorTest.controller(tiltScreen);
        assertTrue(split instanceof BlendEditor);
        SplitEditorGLSV view = (SplitEditorGLSV) split.glView;
        assertEquals(11, split.menuItems.size());
        // Ids 0 to 9 are tapped in turn, and each selects a blender. The last one leaves a
        // RhombusBlender, and tapping 8 again brings back a CircleBlender.
        for (int id = 0; id < 10; id++) {
            tapMenu(split, id);
        }
        assertTrue(view.currentOverlay.getFilters()[0] instanceof app.blend.effect.RhombusBlender);
        tapMenu(split, 8);
        assertTrue(view.currentOverlay.getFilters()[0] instanceof CircleBlender);
        // Action 1001 opens the split slider, where 60 maps to 0.6.
        tapMenu(split, 1001);
        slide(split, 60);
        assertEquals(0.6f, view.getSplitV(), 0.001f);
        backToMainMenu(split);

        // Done writes a JPEG to the out path the filters editor put in the tilt intent, then
        // finishes with RESULT_OK.
        tiltScreen.findViewById(IdRes.action_done).performClick();
        FiltersEditorTest.idle();
        FiltersEditorTest.idle();
        assertTrue(tiltScreen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(tiltScreen).getResultCode());
        String tilted = tilt.getStringExtra("INTENT_OUT_PATH");
        assertNotNull(BitmapFactory.decodeFile(tilted));

        // The tilt result is passed back to the filters editor by hand, and it replaces the first
        // image path.
        shadowOf(filters.activity).callOnActivityResult(1006, Activity.RESULT_OK, shadowOf(tiltScreen).getResultIntent());
        assertEquals(tilted, filters.imagePaths.get(0));
    }

    @Test
    public void moreEditFlipsAndTurnsThePhotoInShapeAndSquareEditors() throws IOException {
        // The same flip-and-turn checks run on both the shape and the square screens.
        for (Class<? extends Activity> screen : java.util.Arrays.asList(CropEditorActivity.class, DoodleEditorActivity.class)) {
            BaseEditorHelper editor = open(screen, photo("landscape.jpg", 40, 30));
            app.gl.overlay.base.LayerTransform photo = ((app.gl.view.EditorGLSurfaceView) editor.glView).overlays.get(0);
            // Action 13 makes baseHelper the current helper. Actions 207, 208 and 209 then set
            // flipX, flipY and rotationRadians on the photo's transform, each to a positive value.
            tapMenu(editor, 13);
            assertSame(editor.baseHelper, editor.currentHelper);
            tapMenu(editor, 207);
            tapMenu(editor, 208);
            tapMenu(editor, 209);
            for (String uniform : new String[]{"flipX", "flipY", "rotationRadians"}) {
                assertTrue(uniform, (float) CollageEditorsTest.field(photo, app.gl.overlay.base.LayerTransform.class, uniform) > 0);
            }
            backToMainMenu(editor);
            // Once back on the main strip, items is the very same list as menuItems.
            assertSame(editor.menuItems, editor.items);
            saveAndPreview(editor);
        }
    }
}
