/*
 * Drives the filters editor screen under Robolectric from start to finish. Each test builds the
 * activity from an intent that carries a generated photo path and an output path, then reads the
 * controller from its base activity by reflection. It taps menu strip entries, grid cells and
 * toolbar buttons, and checks the controller's fields after each step. Every UI step is followed
 * by idling the main looper, so posted work has run before anything is asserted.
 * SinglePhotoEditorsTest reuses the idle and controller helpers.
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
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import app.blend.source.BlendSource;
import app.editor.IdRes;

import com.velsavex.corephoto.support.PreferenceHelper;
import com.velsavex.photolib.FiltersEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FiltersEditorTest {

    /** A photo made for the test: a blue JPEG. */
    static File photo(String name) throws IOException {
        // The file lives in the test application's cache directory, so a later call with the same
        // name overwrites it; several tests reuse "a.jpg".
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // The image is 40 by 30 pixels, so it is landscape and narrower than the GL view, which
        // the saved-width checks depend on.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The bitmap is written as a real JPEG at quality 90, so the editor and BitmapFactory
            // can decode it from the path.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    static void idle() {
        // This runs every main-looper task due within 500 ms of virtual time and advances the
        // clock. Tasks posted for later than that stay queued, which is why some steps idle twice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The controller the screen built (its base activity's {@code editor}). */
    static Object controller(Activity activity) {
        try {
            // getDeclaredMethod only sees methods declared on that exact class, so the lookup
            // targets BaseActivity rather than the concrete screen. setAccessible lets the call go
            // through whatever the method's visibility is.
            java.lang.reflect.Method get = app.editor.base.BaseActivity.class.getDeclaredMethod("getController");
            get.setAccessible(true);
            return get.invoke(activity);
        } catch (ReflectiveOperationException e) {
            // Reflection failures are rethrown as AssertionError, so the test fails plainly and
            // callers need no checked exception.
            throw new AssertionError(e);
        }
    }

    private static BaseEditorHelper open(File photo, File out) {
        // INTENT_PATHS holds a one-element array with the photo, and INTENT_OUT_PATH is where Done
        // writes the JPEG.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FiltersEditorActivity.class)
                .putExtra("INTENT_PATHS", new String[]{photo.getAbsolutePath()})
                .putExtra("INTENT_OUT_PATH", out.getAbsolutePath());
        // setup() drives the activity through create, start, postCreate, resume and visible, so
        // the controller exists when it is read.
        FiltersEditorActivity activity = Robolectric.buildActivity(FiltersEditorActivity.class, intent).setup().get();
        BaseEditorHelper editor = (BaseEditorHelper) controller(activity);
        // Idling after the controller is read lets the photo loading posted during setup finish
        // before the test taps anything.
        idle();
        return editor;
    }

    /** Taps the entry of the main menu strip that has this action id. */
    private static void tapMenu(BaseEditorHelper editor, int actionId) {
        // Strip views are found by their index in menuItems, not by action id. For example, an
        // entry with action id 15 at index 7 is clicked through findViewById(7).
        for (int i = 0; i < editor.menuItems.size(); i++) {
            if (((app.gl.source.menu.MenuEntry) editor.menuItems.get(i)).getId() == actionId) {
                editor.menusLayout.findViewById(i).performClick();
                idle();
                return;
            }
        }
        // An action id that is missing from the strip fails the test instead of being skipped
        // silently.
        throw new AssertionError("no menu entry " + actionId);
    }

    private static void tapGrid(BaseEditorHelper editor, int position) {
        GridView grid = editor.activity.findViewById(app.editor.R.id.ops_gv);
        // The adapter builds a fresh cell view for the click, and the position is passed as both
        // the position and the row id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        idle();
    }

    @Test
    public void effectThenDoneWritesTheJpegAndShowsIt() throws IOException {
        // The output goes to a path the test owns, so the saved JPEG can be decoded afterwards.
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "out.jpg");
        BaseEditorHelper editor = open(photo("a.jpg"), out);
        assertEquals(10, editor.menuItems.size());

        // Action 1 opens the effect panel, and activeOperation takes that action id.
        tapMenu(editor, 1);
        assertEquals(1, editor.activeOperation);
        tapGrid(editor, 2);
        // Grid cell 2 becomes the current filter, the same object as loadedItems[2].
        assertSame(editor.loadedItems.get(2), editor.currentFilter);

        // Action 15 opens the drawing tool; the three events below make one stroke from (5,5) to
        // (50,50) at times 0, 10 and 20 ms.
        tapMenu(editor, 15);
        View drawing = editor.activity.findViewById(IdRes.drawingView);
        drawing.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        drawing.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, 50, 50, 0));
        drawing.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_UP, 50, 50, 0));

        editor.activity.findViewById(IdRes.action_done).performClick();
        // The looper is idled twice, so work posted by the first batch of save tasks also runs
        // before the file is read.
        idle();
        idle();
        // The committed stroke is the single overlay in the GL view's list.
        assertEquals(1, ((app.gl.view.EditorGLSurfaceView) editor.glView).textAndStickerOverlays.size());
        Bitmap saved = BitmapFactory.decodeFile(out.getAbsolutePath());
        // The saved width matches the GL view's width, not the 40-pixel photo.
        assertEquals(editor.glView.getWidth(), saved.getWidth());
        // After the save, the editor starts the preview screen on the same output path.
        Intent shown = shadowOf(editor.activity).getNextStartedActivity();
        assertEquals("com.velsavex.photolib.PhotoPreviewActivity", shown.getComponent().getClassName());
        assertEquals(out.getAbsolutePath(), shown.getStringExtra("INTENT_OUT_PATH"));
    }

    @Test
    public void backClosesTheOpenPanelBeforeLeaving() throws IOException {
        // The output path is never written in this test; it only has to be present in the intent.
        BaseEditorHelper editor = open(photo("a.jpg"), new File("/tmp/x.jpg"));
        tapMenu(editor, 3);
        View grid = editor.activity.findViewById(app.editor.R.id.ops_gv);
        assertNotNull(grid);

        // The first back only closes the open panel. The screen stays, activeOperation returns to
        // -1, and the grid is detached from its parent.
        editor.activity.onBackPressed();
        idle();
        assertFalse(editor.activity.isFinishing());
        assertEquals(-1, editor.activeOperation);
        assertEquals(null, grid.getParent());

        // With nothing open, the second back finishes the activity.
        editor.activity.onBackPressed();
        assertTrue(editor.activity.isFinishing());
    }

    @Test
    public void menuEntriesOpenTheirPanelsAndRandomPicksFromTheSettingsSet() throws IOException {
        BaseEditorHelper editor = open(photo("a.jpg"), new File("/tmp/x.jpg"));
        // Action 2 shows assetItems in the grid, and action 3 switches it to presets.
        tapMenu(editor, 2);
        assertEquals(2, editor.activeOperation);
        assertSame(editor.assetItems, editor.items);
        tapMenu(editor, 3);
        assertSame(editor.presets, editor.items);
        // Preset 6 sets a 16:9 ratio, and the height is derived with integer division: a width of
        // 480 gives 480 * 9 / 16 = 270.
        tapGrid(editor, 6);
        assertEquals(16 / 9f, editor.whRatio, 0.001f);
        assertEquals(editor.glView.getLayoutParams().width * 9 / 16, editor.glView.getLayoutParams().height);

        tapMenu(editor, 4);
        android.widget.SeekBar split = editor.activity.findViewById(app.editor.R.id.operation_sb);
        // Progress maps to the split value divided by 100: 30 gives 0.3.
        split.setProgress(30);
        assertEquals(0.3f, editor.glView.getSplitV(), 0.001f);

        tapMenu(editor, 15);
        assertTrue(editor.currentHelper instanceof editor.menu.DrawingHelper);
        // Back leaves the drawing helper, so the next tap goes to the main strip.
        editor.activity.onBackPressed();
        idle();
        tapMenu(editor, 5);
        // The text tool is a fragment added under the tag "textFrag", not a panel in the layout.
        assertNotNull(((FiltersEditorActivity) editor.activity).getSupportFragmentManager().findFragmentByTag("textFrag"));

        editor.activity.findViewById(IdRes.action_settings).performClick();
        idle();
        Intent settings = shadowOf(editor.activity).getNextStartedActivity();
        assertEquals("com.velsavex.photolib.EditorAndCameraSettingsActivity", settings.getComponent().getClassName());
        // Settings open in mode 11, the same number as the suffix of the preference key
        // PREF_SETTINGS_RANDOM_OPS11 below.
        assertEquals(11, settings.getIntExtra("INTENT_SETTINGS_MODE", 0));
        assertEquals(1, settings.getIntExtra("INTENT_SETTINGS_TYPE", 0));

        // The random set is narrowed to "1", and onActivityResume makes the editor read it again
        // before the random taps.
        PreferenceHelper.getInstance().putStringSet("PREF_SETTINGS_RANDOM_OPS11", Collections.singleton("1"));
        editor.onActivityResume();
        BlendSource filter = editor.currentFilter;
        boolean frameChanged = false;
        // Twenty taps make it unlikely that every random pick lands on the first asset. The |=
        // keeps any single change. Meanwhile currentFilter must stay the same object.
        for (int i = 0; i < 20; i++) {
            editor.activity.findViewById(IdRes.action_random).performClick();
            frameChanged |= editor.secondaryFilter != editor.assetItems.get(0);
        }
        assertSame(filter, editor.currentFilter);
        assertTrue(frameChanged);
    }

    @Test
    public void resultsOfPickerCropTiltAndPreviewReachTheEditor() throws IOException {
        BaseEditorHelper editor = open(photo("a.jpg"), new File("/tmp/x.jpg"));
        ShadowActivity activity = shadowOf(editor.activity);
        File picked = photo("b.jpg");
        // Request code 1002 carries a picker result whose INTENT_PATHS replaces the first image
        // path.
        activity.callOnActivityResult(1002, Activity.RESULT_OK, new Intent().putExtra("INTENT_PATHS", new String[]{picked.getAbsolutePath()}));
        assertEquals(picked.getAbsolutePath(), editor.imagePaths.get(0));
        // The crop result (1004) carries no extras. The editor takes the fixed ".crop.jpg" file in
        // the cache directory, so the test creates that file first; tilt (1006) works the same way
        // with ".tilt.jpg".
        File cropped = photo(".crop.jpg");
        activity.callOnActivityResult(1004, Activity.RESULT_OK, new Intent());
        assertEquals(cropped.getAbsolutePath(), editor.imagePaths.get(0));
        File tilted = photo(".tilt.jpg");
        activity.callOnActivityResult(1006, Activity.RESULT_OK, new Intent());
        assertEquals(tilted.getAbsolutePath(), editor.imagePaths.get(0));

        // A preview result (1008) with INTENT_DONE_TO_FINISH set to true finishes the editor.
        activity.callOnActivityResult(1008, Activity.RESULT_OK, new Intent().putExtra("INTENT_DONE_TO_FINISH", true));
        assertTrue(editor.activity.isFinishing());
    }

    @Test
    public void textCopyRemoveStickerAndReset() throws IOException {
        BaseEditorHelper editor = open(photo("a.jpg"), new File("/tmp/x.jpg"));
        app.gl.view.EditorGLSurfaceView view = (app.gl.view.EditorGLSurfaceView) editor.glView;
        androidx.fragment.app.FragmentManager fragments = ((FiltersEditorActivity) editor.activity).getSupportFragmentManager();
        tapMenu(editor, 5);
        androidx.fragment.app.Fragment text = fragments.findFragmentByTag("textFrag");
        ((android.widget.EditText) text.requireView().findViewById(IdRes.fg_editor_text_text_et)).setText("Hello");
        idle();
        // Done in the text fragment adds one text overlay and switches the strip to
        // OpacityCopyMenu.
        text.requireView().findViewById(IdRes.action_done).performClick();
        idle();
        assertEquals(1, view.textAndStickerOverlays.size());
        assertTrue(editor.currentHelper instanceof editor.menu.OpacityCopyMenu);

        // View id 3 is position 3 of the OpacityCopyMenu strip, and tapping it duplicates the
        // overlay, giving two.
        editor.menusLayout.findViewById(3).performClick();
        idle();
        assertEquals(2, view.textAndStickerOverlays.size());
        // A touch down on the remove handle deletes the selected overlay, taking the count back to
        // one.
        editor.activity.findViewById(IdRes.overlay_handle_remove).dispatchTouchEvent(
                android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle();
        assertEquals(1, view.textAndStickerOverlays.size());

        editor.activity.onBackPressed();
        idle();
        tapMenu(editor, 10);
        androidx.fragment.app.Fragment stickers = fragments.findFragmentByTag("stickerFrag");
        // The sticker fragment is opened with a MAX_STICKER_COUNT argument of 9.
        assertEquals(9, stickers.requireArguments().getInt("MAX_STICKER_COUNT"));

        editor.activity.onBackPressed();
        idle();
        // Reset clears every overlay and puts the first loaded filter back as the current one.
        editor.activity.findViewById(IdRes.action_reset).performClick();
        idle();
        assertEquals(0, view.textAndStickerOverlays.size());
        assertSame(editor.loadedItems.get(0), editor.currentFilter);
    }
}
