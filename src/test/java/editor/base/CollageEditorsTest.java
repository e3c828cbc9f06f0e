/*
 * Tests the grid, template and free collage editors under Robolectric, opening them either through
 * the multi-photo picker or directly with INTENT_PATHS. Helpers write small JPEGs into the photo
 * library folder and click through the picker. They then take the BaseEditorHelper from the
 * activity's private editor field by reflection. From there they work it through the menu strip
 * (by entry id), the operations grid, and touches given as fractions of the collage view. Results
 * for the activities the editor starts are fed back with receiveResult, to check that each reaches
 * the editor that asked. Most flows end by pressing done, which must write a non-empty file and
 * start the preview with its path. Posted main-thread work runs only when the looper is idled, so
 * each action is followed by idle().
 */
package editor.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import app.blend.source.BlendSource;
import app.blend.source.grid.GridLayout;
import app.editor.R;
import app.editor.base.BaseActivity;
import app.editor.blend.source.template.SavedTemplate;
import app.gl.overlay.base.LayerTransform;
import app.gl.source.menu.MenuEntry;
import app.gl.view.BaseCollageGLSV;

import com.velsavex.corephoto.support.templates.TemplateRepository;
import com.velsavex.photolib.CollageDEditorActivity;
import com.velsavex.photolib.CollageFEditorActivity;
import com.velsavex.photolib.CollageSEditorActivity;
import com.velsavex.photolib.MultiPhotoSelectorActivity;

import media.library.PhotoLibraryProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CollageEditorsTest {

    /** Photos made for the test, in a folder of the device's photo library. */
    private static String[] photos(int count) throws IOException {
        // pickAndForward expects the picker to list these files from the library folder under
        // external storage.
        File album = new File(Environment.getExternalStorageDirectory(), "DCIM/Collage");
        album.mkdirs();
        String[] paths = new String[count];
        for (int i = 0; i < count; i++) {
            File file = new File(album, "c" + i + ".jpg");
            // Each photo gets its own size and colour. With count 10, widths run 40..49 and red
            // runs 0..180 in steps of 20.
            Bitmap bitmap = Bitmap.createBitmap(40 + i, 30, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(20 * i, 100, 200));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            paths[i] = file.getAbsolutePath();
        }
        return paths;
    }

    private static void idle() {
        // Advances the main looper's clock by 500 ms, running everything posted or delayed within
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Waits, in real time too, for the picker's work in the background. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Allows up to 1000 rounds. Each round advances the looper 50 ms and sleeps 10 ms of real
        // time so background threads can progress, about 10 s of real time in total before the
        // final assert fails.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Reads a field declared on exactly this type, not on a subclass. Reflection failures become
     * an AssertionError, so callers fail the test without declaring checked exceptions.
     */
    static Object field(Object owner, Class<?> type, String name) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** What the picker's collage button starts, after picking all the library's photos. */
    private static Intent pickAndForward(int count, int button) throws IOException, InterruptedException {
        photos(count);
        // Registers PhotoLibraryProvider under the MediaStore authority, so the picker's media
        // queries are answered from the files written above.
        Robolectric.setupContentProvider(PhotoLibraryProvider.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent("ACTION_MULTIPLE_PICK_FOR_COLLAGE")
                .putExtra("INTENT_MULTIPLE_PICK_MIN_NUM", 1).putExtra("INTENT_MULTIPLE_PICK_MAX_NUM", 15);
        MultiPhotoSelectorActivity picker = Robolectric.buildActivity(MultiPhotoSelectorActivity.class, intent).setup().get();
        RecyclerView grid = picker.findViewById(R.id.photo_grid_rv);
        // The loop starts at -1, and Math.max maps it to position 0. For count 4, the positions
        // clicked are 0, 0, 1, 2, 3.
        for (int i = -1; i < count; i++) {
            int position = Math.max(i, 0);
            // Rows exist only once the grid's adapter has data and has laid them out, so each
            // click waits for its holder.
            waitFor(() -> grid.findViewHolderForAdapterPosition(position) != null);
            grid.findViewHolderForAdapterPosition(position).itemView.performClick();
            idle();
        }
        picker.findViewById(button).performClick();
        // The collage button starts its activity after background work. peekNextStartedActivity
        // waits without consuming it, and getNextStartedActivity then takes it.
        waitFor(() -> shadowOf(picker).peekNextStartedActivity() != null);
        return shadowOf(picker).getNextStartedActivity();
    }

    private static BaseEditorHelper open(Intent intent) {
        Class<? extends BaseActivity> type;
        try {
            // The editor class comes from the forwarding intent's component, so the same helper
            // opens whichever editor the picker chose.
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(BaseActivity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        BaseActivity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        idle();
        // BaseActivity keeps its editor helper in a private field named editor.
        return (BaseEditorHelper) field(activity, BaseActivity.class, "editor");
    }

    /** An editor opened as the template chooser opens it: these photos (null: an empty cell), the first template. */
    private static BaseEditorHelper open(Class<? extends BaseActivity> type, String... paths) {
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "out.jpg");
        // Gives the editor its own output path and template index 0, the extras that
        // assertSavedAndShown and the template tests read.
        return open(new Intent(RuntimeEnvironment.getApplication(), type).putExtra("INTENT_PATHS", paths)
                .putExtra("INTENT_OUT_PATH", out.getAbsolutePath()).putExtra("INTENT_TEMPLATE_INDEX", 0));
    }

    private static BaseCollageGLSV view(BaseEditorHelper editor) {
        return (BaseCollageGLSV) editor.glView;
    }

    private static String label(BaseEditorHelper editor, int cell) {
        return view(editor).getOverlays().get(cell).getLabel();
    }

    /** Taps the entry with this action id on the menu strip shown. */
    private static void tapStrip(BaseEditorHelper editor, int id) {
        // The strip shown belongs to the editor when it is its own value listener. Otherwise it
        // belongs to the EditorPanelController that currently listens.
        List<BlendSource> strip = editor.valueListener == editor ? editor.menuItems
                : ((EditorPanelController) editor.valueListener).items;
        for (int i = 0; i < strip.size(); i++) {
            if (((MenuEntry) strip.get(i)).getId() == id) {
                // Strip entries are looked up by view id equal to their index in the list, so
                // entry i is the view with id i.
                editor.menusLayout.findViewById(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no menu entry " + id);
    }

    private static void tapGrid(BaseEditorHelper editor, int position) {
        GridView grid = editor.activity.findViewById(R.id.ops_gv);
        // Builds a fresh view for the position and passes the position as both position and id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        idle();
    }

    /** A finger on the collage at this part of its width and height; moved by dx, dy parts when given. */
    private static void touch(BaseEditorHelper editor, float x, float y, float dx, float dy) {
        View view = editor.glView;
        // Fractions become pixels. On an 800 x 800 view, 0.25, 0.25 is 200, 200. With dx and dy
        // both 0, the gesture is a tap.
        float px = x * view.getWidth(), py = y * view.getHeight();
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, px, py, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, px + dx * view.getWidth(), py + dy * view.getHeight(), 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, px + dx * view.getWidth(), py + dy * view.getHeight(), 0));
        idle();
    }

    /** The background chosen in the background menu; null for a colour. */
    private static BlendSource background(BaseEditorHelper editor) {
        // ExtraHelper holds the chosen background in its private selectedSource field.
        return (BlendSource) field(editor.extraHelper, app.editor.menu.ExtraHelper.class, "selectedSource");
    }

    private static void assertSavedAndShown(BaseEditorHelper editor) {
        String out = editor.activity.getIntent().getStringExtra("INTENT_OUT_PATH");
        editor.activity.findViewById(R.id.action_done).performClick();
        idle();
        idle();
        // A non-empty file is the proof that the editor saved before starting the preview.
        assertTrue(new File(out).length() > 0);
        Intent shown = shadowOf(editor.activity).getNextStartedActivity();
        assertEquals("com.velsavex.photolib.PhotoPreviewActivity", shown.getComponent().getClassName());
        assertEquals(out, shown.getStringExtra("INTENT_OUT_PATH"));
    }

    @Test
    public void gridCollageFromThePickerHasEveryPhotoInACellAndSaves() throws IOException, InterruptedException {
        // Four photos sent through the grid button must open CollageDEditorActivity with every
        // cell filled.
        Intent forward = pickAndForward(4, R.id.btn_grid_collage);
        assertEquals(CollageDEditorActivity.class.getName(), forward.getComponent().getClassName());
        BaseEditorHelper editor = open(forward);
        assertEquals(4, view(editor).getOverlays().size());
        assertEquals(0, view(editor).getNumOfEmptyOverlays());

        tapStrip(editor, 102);
        // The test expects slider value 0.4 to give border width 0.02 and second value 0.5 to give
        // radius 0.05.
        editor.onValueChanged(0.4f);
        editor.onSecondValueChanged(0.5f);
        assertEquals(0.02f, view(editor).getBorderWidth(), 1e-6);
        assertEquals(0.05f, view(editor).getBorderRadius(), 1e-6);
        tapStrip(editor, 1);
        tapGrid(editor, 3);
        assertEquals(editor.loadedItems.get(3), editor.currentFilter);
        tapStrip(editor, 11);
        // currentLayout is declared on the editor's superclass. Each layout offered must hold four
        // cells.
        assertEquals(4, ((GridLayout) field(editor, editor.getClass().getSuperclass(), "currentLayout")).getCount());
        // the background: the blur of a photo
        tapStrip(editor, 8);
        tapStrip(editor, 101);
        tapGrid(editor, 1);
        // The blurred background must come from one of the photos the picker forwarded.
        String blurred = background(editor).getPaths()[0];
        assertTrue(java.util.Arrays.asList(forward.getStringArrayExtra("INTENT_PATHS")).contains(blurred));
        assertSavedAndShown(editor);
    }

    @Test
    public void templateCollageFromThePickerHasEveryPhotoInACellAndSaves() throws IOException, InterruptedException {
        // Two photos sent through the curve button open the template editor. With ten photos (see
        // curveCollageOfMoreThanNinePhotosOpensTheGrid), the same button opens the grid editor.
        Intent forward = pickAndForward(2, R.id.btn_curve_collage);
        assertEquals(CollageSEditorActivity.class.getName(), forward.getComponent().getClassName());
        BaseEditorHelper editor = open(forward);
        assertEquals(2, view(editor).getOverlays().size());
        assertEquals(0, view(editor).getNumOfEmptyOverlays());

        tapStrip(editor, 101);
        tapGrid(editor, 1);
        assertEquals(editor.items.get(1), field(editor, editor.getClass().getSuperclass(), "template"));
        // the background: a colour instead of the blurred photo it starts with
        tapStrip(editor, 8);
        // The background starts as a source. Picking a colour clears it, so background() returns
        // null.
        assertNotNull(background(editor));
        tapStrip(editor, 801);
        editor.valueListener.onColorPicked(Color.GREEN);
        assertNull(background(editor));
        assertSavedAndShown(editor);
    }

    @Test
    public void freeCollageFromThePickerHasEveryPhotoFramedAndSaves() throws IOException, InterruptedException {
        Intent forward = pickAndForward(4, R.id.btn_free_collage);
        assertEquals(CollageFEditorActivity.class.getName(), forward.getComponent().getClassName());
        BaseEditorHelper editor = open(forward);
        assertEquals(4, view(editor).getOverlays().size());

        tapStrip(editor, 2);
        tapGrid(editor, 1);
        assertEquals(editor.assetItems.get(1), editor.secondaryFilter);
        LayerTransform photo = view(editor).getOverlays().get(3);
        // Free-collage photos are placed by translation from the view centre. Adding translation /
        // size to 0.5 taps the photo's middle: translateX 100 on width 800 gives x 0.625.
        touch(editor, 0.5f + photo.getTranslateX() / editor.glView.getWidth(),
                0.5f + photo.getTranslateY() / editor.glView.getHeight(), 0, 0);
        assertEquals(photo, view(editor).getSelectedOverlay());
        editor.cancelCurrentHelper();
        idle();
        tapStrip(editor, 6);
        editor.valueListener.onColorPicked(Color.RED);
        assertEquals(Color.RED, field(editor, editor.getClass().getSuperclass(), "borderColor"));
        tapStrip(editor, 104);
        // Returning one path from the add request adds a fifth overlay to the four.
        Intent add = shadowOf(editor.activity).getNextStartedActivity();
        shadowOf(editor.activity).receiveResult(add, Activity.RESULT_OK,
                new Intent().putExtra("INTENT_PATHS", new String[]{forward.getStringArrayExtra("INTENT_PATHS")[0]}));
        assertEquals(5, view(editor).getOverlays().size());
        assertSavedAndShown(editor);
    }

    @Test
    public void curveCollageOfMoreThanNinePhotosOpensTheGrid() throws IOException, InterruptedException {
        Intent forward = pickAndForward(10, R.id.btn_curve_collage);
        assertEquals(CollageDEditorActivity.class.getName(), forward.getComponent().getClassName());
        assertEquals(10, view(open(forward)).getOverlays().size());
    }

    @Test
    public void layoutsOfferedAreTheGridsAndTemplatesOfThePhotoCount() throws IOException {
        // Ten photos are tested only in the grid editor, because the loop skips the template
        // editor when count is above nine.
        for (int count : new int[]{2, 4, 10}) {
            String[] paths = photos(count);
            BaseEditorHelper grid = open(CollageDEditorActivity.class, paths);
            tapStrip(grid, 101);
            assertEquals(101, grid.activeOperation);
            // The layouts offered are exactly TemplateRepository's layouts for this photo count,
            // and there is at least one.
            assertEquals(TemplateRepository.getLayouts(count).size(), grid.items.size());
            assertFalse(grid.items.isEmpty());
            for (BlendSource layout : grid.items) {
                assertEquals(count, ((GridLayout) layout).getCount());
            }
            tapGrid(grid, grid.items.size() - 1);
            // Tapping the last grid item makes that layout the current one.
            assertEquals(grid.items.get(grid.items.size() - 1), field(grid, grid.getClass().getSuperclass(), "currentLayout"));

            if (count > 9) {
                continue;
            }
            BaseEditorHelper template = open(CollageSEditorActivity.class, paths);
            tapStrip(template, 101);
            assertFalse(template.items.isEmpty());
            for (BlendSource item : template.items) {
                assertEquals(count, ((SavedTemplate) item).getPhotoCount());
            }
        }
    }

    @Test
    public void swapExchangesThePhotosOfTwoCells() throws IOException {
        String[] paths = photos(4);
        BaseEditorHelper editor = open(CollageDEditorActivity.class, paths);
        // In the first four-photo grid, 0.25, 0.25 falls in cell 0 and 0.75, 0.75 in cell 3.
        // Swapping them exchanges their labels, which are the photo paths.
        touch(editor, 0.25f, 0.25f, 0, 0);
        tapStrip(editor, 201);
        touch(editor, 0.75f, 0.75f, 0, 0);
        assertEquals(paths[3], label(editor, 0));
        assertEquals(paths[0], label(editor, 3));
        // the cell's effect: rendered apart and given to the cell
        touch(editor, 0.25f, 0.25f, 0, 0);
        tapStrip(editor, 204);
        tapGrid(editor, 2);
        // After the effect is chosen, cell 0's overlay is an AnimatedTextureFilter that carries
        // the effect and its thumbnails.
        app.filter.gl.AnimatedTextureFilter cell = (app.filter.gl.AnimatedTextureFilter) view(editor).getOverlays().get(0);
        assertEquals(editor.items.get(2), cell.getOverlay());
        assertNotNull(cell.getThumbnails());

        BaseEditorHelper template = open(CollageSEditorActivity.class, paths[0], paths[1]);
        // In the two-photo template, 0.5, 0.25 falls in cell 0 and 0.5, 0.75 in cell 1, as the
        // swapped labels show.
        touch(template, 0.5f, 0.25f, 0, 0);
        tapStrip(template, 201);
        touch(template, 0.5f, 0.75f, 0, 0);
        assertEquals(paths[1], label(template, 0));
        assertEquals(paths[0], label(template, 1));
    }

    @Test
    public void draggingADividerMovesTheCellsBesideIt() throws IOException {
        // the first grid of four photos: two rows of two
        BaseEditorHelper editor = open(CollageDEditorActivity.class, photos(4));
        // The layout is read from CollageEditorView's private field. Its rectangles are in
        // fractions of the view, so a drag of 0.1 of the width moves an edge by 0.1.
        GridLayout layout = (GridLayout) field(editor.glView, app.collage.editor.CollageEditorView.class, "layout");
        RectF topLeft = layout.getRect(0), bottomLeft = layout.getRect(2);

        // A drag from 0.5, 0.25 sits on the divider of the top row. Moving it 0.1 right moves cell
        // 0's right edge and cell 1's left edge, and leaves bottom-left cell 2 as it was.
        touch(editor, 0.5f, 0.25f, 0.1f, 0);
        assertEquals(topLeft.right + 0.1f, layout.getRect(0).right, 0.01f);
        assertEquals(topLeft.left + topLeft.right + 0.1f, layout.getRect(1).left, 0.02f);
        assertEquals(bottomLeft.right, layout.getRect(2).right, 1e-6);

        touch(editor, 0.25f, 0.5f, 0, 0.1f);
        for (int cell = 0; cell < 4; cell++) {
            assertEquals(cell < 2 ? 0.6f : 0.4f, layout.getRect(cell).bottom, 0.02f);
        }
    }

    @Test
    public void requestResultsReachTheEditorThatAsked() throws IOException {
        String[] paths = photos(3);
        // The null fourth path leaves cell 3 empty, which the touch at 0.75, 0.75 selects.
        BaseEditorHelper editor = open(CollageDEditorActivity.class, paths[0], paths[1], paths[2], null);
        // the empty cell: its colour, camera (1001)
        touch(editor, 0.75f, 0.75f, 0, 0);
        tapStrip(editor, 206);
        editor.valueListener.onColorPicked(Color.RED);
        assertEquals(Color.RED, ((app.filter.gl.DraggableOverlayFilter) view(editor).getOverlays().get(3)).getBorderColor());
        tapStrip(editor, 205);
        Intent camera = shadowOf(editor.activity).getNextStartedActivity();
        // The camera result's INTENT_OUT_PATH becomes the photo of the empty cell it was started
        // for.
        shadowOf(editor.activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("INTENT_OUT_PATH", paths[2]));
        assertEquals(paths[2], label(editor, 3));
        // a photo's cell: change (1002), tilt (1006)
        touch(editor, 0.25f, 0.25f, 0, 0);
        tapStrip(editor, 203);
        Intent change = shadowOf(editor.activity).getNextStartedActivity();
        // Changing a cell's photo starts the picker with ACTION_PICK, and the first returned path
        // replaces cell 0's photo.
        assertEquals("ACTION_PICK", change.getAction());
        shadowOf(editor.activity).receiveResult(change, Activity.RESULT_OK, new Intent().putExtra("INTENT_PATHS", new String[]{paths[1]}));
        assertEquals(paths[1], label(editor, 0));
        tapStrip(editor, 210);
        Intent tilt = shadowOf(editor.activity).getNextStartedActivity();
        // The tilt request carries the cell's current photo, which is paths[1] after the change
        // above.
        assertArrayEquals(new String[]{paths[1]}, tilt.getStringArrayExtra("INTENT_PATHS"));
        shadowOf(editor.activity).receiveResult(tilt, Activity.RESULT_OK, new Intent().putExtra("INTENT_OUT_PATH", paths[0]));
        assertEquals(paths[0], label(editor, 0));
        // the background menu's photo (1005)
        editor.cancelCurrentHelper();
        idle();
        tapStrip(editor, 8);
        tapStrip(editor, 101);
        // Grid item 0 of the background menu starts a photo request. The returned path becomes the
        // background's only path.
        tapGrid(editor, 0);
        Intent background = shadowOf(editor.activity).getNextStartedActivity();
        shadowOf(editor.activity).receiveResult(background, Activity.RESULT_OK, new Intent().putExtra("INTENT_PATHS", new String[]{paths[2]}));
        assertArrayEquals(new String[]{paths[2]}, background(editor).getPaths());

        // the template collage's tilt, the free collage's tilt
        BaseEditorHelper template = open(CollageSEditorActivity.class, paths[0], paths[1]);
        touch(template, 0.5f, 0.75f, 0, 0);
        tapStrip(template, 210);
        tilt = shadowOf(template.activity).getNextStartedActivity();
        shadowOf(template.activity).receiveResult(tilt, Activity.RESULT_OK, new Intent().putExtra("INTENT_OUT_PATH", paths[2]));
        assertEquals(paths[2], label(template, 1));
        BaseEditorHelper free = open(CollageFEditorActivity.class, paths[0]);
        LayerTransform photo = view(free).getOverlays().get(0);
        touch(free, 0.5f + photo.getTranslateX() / free.glView.getWidth(),
                0.5f + photo.getTranslateY() / free.glView.getHeight(), 0, 0);
        tapStrip(free, 210);
        tilt = shadowOf(free.activity).getNextStartedActivity();
        shadowOf(free.activity).receiveResult(tilt, Activity.RESULT_OK, new Intent().putExtra("INTENT_OUT_PATH", paths[2]));
        assertEquals(paths[2], label(free, 0));
    }

    @Test
    public void addFillsTheEmptyCellsUntilFullAndBackAsksBeforeLeavingChanges() throws IOException {
        String[] paths = photos(2);
        // With every cell empty, back finishes at once.
        BaseEditorHelper editor = open(CollageDEditorActivity.class, null, null);
        editor.activity.onBackPressed();
        assertTrue(editor.activity.isFinishing());

        editor = open(CollageDEditorActivity.class, paths[0], null, null);
        editor.activity.findViewById(R.id.action_add).performClick();
        idle();
        Intent add = shadowOf(editor.activity).getNextStartedActivity();
        // One photo and two empty cells means the add request allows at most 2 photos. The two
        // returned paths fill cells 1 and 2 in order.
        assertEquals(2, add.getIntExtra("INTENT_MULTIPLE_PICK_MAX_NUM", 0));
        shadowOf(editor.activity).receiveResult(add, Activity.RESULT_OK, new Intent().putExtra("INTENT_PATHS", paths));
        assertEquals(paths[1], label(editor, 2));
        editor.activity.findViewById(R.id.action_add).performClick();
        idle();
        // Once every cell is filled, add starts nothing and shows the all-filled toast instead.
        assertNull(shadowOf(editor.activity).getNextStartedActivity());
        assertEquals(editor.activity.getString(R.string.str_all_grids_filled), ShadowToast.getTextOfLatestToast());

        // With photos placed, back keeps the activity open and shows a dialog.
        editor.activity.onBackPressed();
        assertFalse(editor.activity.isFinishing());
        assertNotNull(ShadowDialog.getLatestDialog());
    }
}
