/*
 * End-to-end Robolectric tests of the blender editor: opening it with picked photo paths and a
 * template index, editing shape, blur, moving and filter through the menus, saving a JPEG and
 * checking what the preview screen shows, plus one view class and template per photo count and
 * drag behavior on the split point. Helpers create real JPEG inputs, advance the main looper and
 * turn unit coordinates into touch events.
 */
package app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.blend.effect.CompositeTransition;
import app.blend.source.BlendSource;
import app.collage.editor.Blender2EditorGLSV;
import app.collage.editor.Blender3EditorGLSV;
import app.collage.editor.Blender4EditorGLSV;
import app.editor.R;
import app.filter.overlay.BlurOverlayFilter;
import app.gl.source.menu.MenuEntry;
import app.gl.view.BaseBlenderGLSV;

import com.velsavex.blendcollage.BlenderEditorActivity;
import com.velsavex.corephoto.support.PhotoAppUtils;
import com.velsavex.corephoto.support.templates.TemplateFactory;
import com.velsavex.photolib.PhotoPreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BlenderEditorTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private String[] photos(int count) throws IOException {
        String[] paths = new String[count];
        for (int i = 0; i < count; i++) {
            // Small 64x48 JPEGs whose red channel differs per index, 0, 80, 160, so the photos can
            // be told apart.
            Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(80 * i, 200, 120));
            File file = new File(app.getCacheDir(), "photo" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            paths[i] = file.getAbsolutePath();
        }
        return paths;
    }

    private static void idle() {
        // Runs main-looper work posted within the next 500 ms, which the editor's setup and clicks
        // rely on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The editor as the picker forwards to it (the picked paths, the home screen's template index); its GL view. */
    private BaseBlenderGLSV open(String[] paths, int templateIndex) {
        Intent intent = new Intent(app, BlenderEditorActivity.class)
                .putExtra("INTENT_PATHS", paths).putExtra("INTENT_TEMPLATE_INDEX", templateIndex);
        Activity activity = Robolectric.buildActivity(BlenderEditorActivity.class, intent).setup().get();
        idle();
        // The GL view is taken as the first child of preview_rl.
        return (BaseBlenderGLSV) ((ViewGroup) activity.findViewById(R.id.preview_rl)).getChildAt(0);
    }

    private static void tap(BaseBlenderGLSV view, int menuIndex) {
        ((Activity) view.getContext()).findViewById(R.id.menus_ll).findViewById(menuIndex).performClick();
        idle();
    }

    private static void touch(BaseBlenderGLSV view, int action, float s, float t) {
        long now = SystemClock.uptimeMillis();
        // s and t are fractions of the view's size, so 0.5, 0.5 is its centre.
        view.onTouchEvent(MotionEvent.obtain(now, now, action, s * view.viewWidth, t * view.viewHeight, 0));
    }

    /** The templates of a photo count, as the home screen counts the index it sends. */
    private static List<BlendSource> homeTemplates(int photoCount) {
        List<BlendSource> list = new ArrayList<>();
        for (BlendSource template : TemplateFactory.createTemplates()) {
            // Templates that are not a CompositeTransition count as two-photo ones.
            if ((template instanceof CompositeTransition ? ((CompositeTransition) template).getPhotoCount() : 2) == photoCount) {
                list.add(template);
            }
        }
        return list;
    }

    @Test
    public void twoPhotosBlendEditAndDoneSavesTheJpegThatThePreviewShows() throws IOException {
        BaseBlenderGLSV view = open(photos(2), 2);
        BlenderEditorHelper editor = (BlenderEditorHelper) view.listener;
        Activity activity = (Activity) view.getContext();
        // Two photos give the two-photo view with one overlay per photo.
        assertTrue(view instanceof Blender2EditorGLSV);
        assertEquals(2, view.overlays.size());
        // Index 2 is counted within the two-photo list from homeTemplates.
        assertSame(homeTemplates(2).get(2).getClass(), editor.template.getClass());

        tap(view, 0);
        GridView shapes = activity.findViewById(R.id.ops_gv);
        // Menu 0 opens the shape grid; item 5 becomes the template and seek bar progress 2 gives a
        // cascade of 3.
        shapes.performItemClick(shapes.getAdapter().getView(5, null, shapes), 5, 5);
        idle();
        assertSame(editor.templates.get(5), editor.template);
        ((SeekBar) activity.findViewById(R.id.ops_sb)).setProgress(2);
        assertEquals(3, view.getCascadeCount());

        tap(view, 1);
        ((SeekBar) activity.findViewById(R.id.operation_sb)).setProgress(40);
        assertEquals(0.2f, view.getBlurV(), 1e-5f);

        tap(view, 3);
        // Menu 3 starts moving photo 1 and swaps in a menu whose first entry has id 508; menu 4
        // then opens the filter grid, and item 2 lands on the second photo's overlay.
        assertEquals(1, view.getMovingId());
        assertEquals(508, ((MenuEntry) editor.items.get(0)).getId());
        tap(view, 4);
        GridView filters = activity.findViewById(R.id.ops_gv);
        filters.performItemClick(filters.getAdapter().getView(2, null, filters), 2, 2);
        assertSame(editor.loadedItems.get(2), ((BlurOverlayFilter) view.getOverlay(1)).getOverlay());

        activity.findViewById(R.id.action_done).performClick();
        idle();
        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), shown.getComponent().getClassName());
        // The saved file goes to the app's root folder, not the cache.
        File saved = new File(shown.getStringExtra("INTENT_OUT_PATH"));
        assertEquals(PhotoAppUtils.getInstance().getRootFolder(), saved.getParentFile());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getAbsolutePath(), options);
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(saved)) {
            assertEquals(2, in.read(head));
        }
        // The first two bytes must be the JPEG start-of-image marker 0xFFD8, and only bounds are
        // decoded for the size check.
        assertEquals(0xFFD8, ((head[0] & 0xFF) << 8) | (head[1] & 0xFF));
        assertEquals(view.getWidth(), options.outWidth);

        PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class, shown).setup().get();
        String info = ((TextView) preview.findViewById(R.id.photo_info1_tv)).getText().toString();
        // The preview's info line starts with the decoded width x height followed by three spaces.
        assertTrue(info, info.startsWith(options.outWidth + "x" + options.outHeight + "   "));
        preview.onOptionsItemSelected(new RoboMenuItem(R.id.menu_home));
        // Home finishes the preview with RESULT_OK and INTENT_DONE_TO_FINISH set to true.
        assertTrue(shadowOf(preview).getResultIntent().getBooleanExtra("INTENT_DONE_TO_FINISH", false));
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
    }

    @Test
    public void eachPhotoCountHasItsViewAndTemplatesAndABoundaryDragMovesTheSplit() throws IOException {
        Class<?>[] views = {Blender3EditorGLSV.class, Blender4EditorGLSV.class};
        // Three and four photos each get their own view class and the template at home index 1;
        // every blend step between neighboring photos must return something other than -1 at the
        // centre.
        for (int count = 3; count <= 4; count++) {
            BaseBlenderGLSV view = open(photos(count), 1);
            assertSame(views[count - 3], view.getClass());
            CompositeTransition template = (CompositeTransition) ((BlenderEditorHelper) view.listener).template;
            assertEquals(((CompositeTransition) homeTemplates(count).get(1)).getAssetName(), template.getAssetName());
            for (int step = 0; step < count - 1; step++) {
                assertNotEquals(-1, view.blurOps[step].blendAt(0.5f, 0.5f));
            }
        }

        BaseBlenderGLSV view = open(photos(2), 0);
        float photoX = view.getOverlay(0).getTranslateX();
        // A drag starting at 0.375, 0.5 moves the split point, not the photo: the photo's x
        // translation stays put while ptX is expected at 0.6.
        touch(view, MotionEvent.ACTION_DOWN, 0.375f, 0.5f);
        touch(view, MotionEvent.ACTION_MOVE, 0.475f, 0.6f);
        assertEquals(0.6f, view.blurOps[0].getPtX(), 1e-4f);
        assertEquals(photoX, view.getOverlay(0).getTranslateX(), 0f);
        // A drag far outside the view leaves the point held at ptX 1 and ptY 0.
        touch(view, MotionEvent.ACTION_MOVE, 3f, -3f);
        assertEquals(1.0f, view.blurOps[0].getPtX(), 0f);
        assertEquals(0.0f, view.blurOps[0].getPtY(), 0f);
    }
}
