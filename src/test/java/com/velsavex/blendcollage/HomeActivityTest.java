/*
 * Runs the home screen end to end, with storage permission granted before each test and background
 * work awaited by polling with waitUntil. The first test writes four JPEGs under DCIM and follows
 * the launch intent through the splash screen to home. It then taps the last template on the last
 * grid page, picks four photos in the multi-photo selector and checks the intent for the blend
 * editor. The other tests check that the gallery button appears once a photo exists in the app's
 * root folder. They also check that a photo shared through ACTION_SEND or the package's own send
 * action opens the filters editor, while a missing file shows a toast and starts nothing.
 */
package com.velsavex.blendcollage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.blend.effect.CompositeTransition;
import app.blend.source.BlendSource;

import com.velsavex.corephoto.support.PhotoAppUtils;
import com.velsavex.corephoto.support.templates.TemplateFactory;
import com.velsavex.photolib.FiltersEditorActivity;
import com.velsavex.photolib.GalleryActivity;
import com.velsavex.photolib.MultiPhotoSelectorActivity;
import com.velsavex.photolib.SplashScreen;

import media.library.PhotoLibraryProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Alternates 10 ms of main-looper time with 10 ms of real sleep, so work on other threads can
     * finish and post back. After 1500 rounds, roughly 15 s of sleep, the final check fails.
     */
    private static void waitUntil(BooleanSupplier done) {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early and skips the final assertion.
                return;
            }
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Creates the folder if needed and writes a 64 by 48 single-colour JPEG at quality 90.
     */
    private static File jpeg(File folder, String name) throws IOException {
        folder.mkdirs();
        File file = new File(folder, name);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 80, 40));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static Intent next(Activity activity) {
        // Peeking leaves the intent in the queue, so the get that follows takes it off.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launcherOpensHomeWhereATemplateTapPicksItsPhotosForTheBlendEditor() throws IOException {
        for (int i = 0; i < 4; i++) {
            // Four photos, which is both the minimum and the maximum the 4-photo template asks
            // for.
            jpeg(new File(Environment.getExternalStorageDirectory(), "DCIM/Trip"), "p" + i + ".jpg");
        }
        // Registers the photo library provider under the MediaStore authority, so the app's media
        // queries go to it.
        Robolectric.setupContentProvider(PhotoLibraryProvider.class, MediaStore.AUTHORITY);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashScreen.class.getName(), launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        Intent home = next(splash);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());

        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        ViewPager pager = activity.findViewById(R.id.layout_grid_vp);
        // The pager's adapter is set later, so the page count is read only once the adapter
        // exists.
        waitUntil(() -> pager.getAdapter() != null);
        int last = pager.getAdapter().getCount() - 1;
        pager.setCurrentItem(last, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The page fragment's root view is the GridView itself.
        GridView grid = (GridView) ((Fragment) pager.getAdapter().instantiateItem(pager, last)).getView();
        int position = grid.getAdapter().getCount() - 1;
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);

        // the last template blends 4 photos; it is the 3rd of the 4-photo ones
        List<BlendSource> templates = TemplateFactory.createTemplates();
        assertEquals(4, ((CompositeTransition) templates.get(templates.size() - 1)).getPhotoCount());
        Intent pick = next(activity);
        assertEquals(MultiPhotoSelectorActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(4, pick.getIntExtra("INTENT_MULTIPLE_PICK_MIN_NUM", 0));
        assertEquals(4, pick.getIntExtra("INTENT_MULTIPLE_PICK_MAX_NUM", 0));
        assertEquals(2, pick.getIntExtra("INTENT_TEMPLATE_INDEX", -1));

        MultiPhotoSelectorActivity picker = Robolectric.buildActivity(MultiPhotoSelectorActivity.class, pick).setup().get();
        RecyclerView photos = picker.findViewById(R.id.photo_grid_rv);
        waitUntil(() -> photos.findViewHolderForAdapterPosition(0) != null);
        // Cell 0 is tapped once before the loop. The loop then waits each time for a 4-item
        // adapter with cell i laid out before tapping that cell.
        photos.findViewHolderForAdapterPosition(0).itemView.performClick();
        for (int i = 0; i < 4; i++) {
            // index copies i because the lambda can capture only an effectively final local.
            int index = i;
            waitUntil(() -> photos.getAdapter().getItemCount() == 4 && photos.findViewHolderForAdapterPosition(index) != null);
            photos.findViewHolderForAdapterPosition(i).itemView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The footer button confirms the choice; the editor intent carries all four paths and the
        // same template index as the pick intent.
        picker.findViewById(R.id.footer_count_btn).performClick();
        Intent editor = next(picker);
        assertEquals(BlenderEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(4, editor.getStringArrayExtra("INTENT_PATHS").length);
        assertEquals(2, editor.getIntExtra("INTENT_TEMPLATE_INDEX", -1));
    }

    @Test
    public void galleryButtonShowsOnceAPhotoIsSavedAndOpensTheGallery() throws IOException {
        // The controller is kept so the activity can be paused and resumed later.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        View gallery = controller.get().findViewById(R.id.btn_home_gallery);
        // The button is gone while the app's root folder holds no saved photo.
        assertEquals(View.GONE, gallery.getVisibility());

        jpeg(PhotoAppUtils.getRootFolder(app), "saved.jpg");
        // Pausing and resuming makes home look at the folder again, and the new JPEG makes the
        // button visible.
        controller.pause().resume();
        assertEquals(View.VISIBLE, gallery.getVisibility());
        gallery.performClick();
        assertEquals(GalleryActivity.class.getName(), next(controller.get()).getComponent().getClassName());
    }

    @Test
    public void photosSentFromOtherAppsOpenInTheFiltersEditor() throws IOException {
        // The shared file is written in the app cache and sent as a file URI; home passes it on as
        // this same absolute path.
        String shared = jpeg(app.getCacheDir(), "shared.jpg").getAbsolutePath();
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(shared)));
        Intent editor = next(Robolectric.buildActivity(HomeActivity.class, send).setup().get());
        assertEquals(FiltersEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertArrayEquals(new String[]{shared}, editor.getStringArrayExtra("INTENT_PATHS"));

        // a sister app's own action with the file in a bundle (EditorIntents' sending side)
        Bundle bundle = new Bundle();
        bundle.putString("INTENT_FILE", shared);
        Intent sister = new Intent(app.getPackageName() + ".action.SEND").setType("text/plain").putExtra("INTENT_BUNDLE", bundle);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, sister).setup().get();
        editor = next(home);
        assertEquals(FiltersEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertArrayEquals(new String[]{shared}, editor.getStringArrayExtra("INTENT_PATHS"));
        // For this action, home finishes itself after handing the file on.
        assertTrue(home.isFinishing());

        String missing = new File(app.getCacheDir(), "missing.jpg").getAbsolutePath();
        // Reuses the send intent with a URI for a file that was never written.
        send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(missing)));
        home = Robolectric.buildActivity(HomeActivity.class, send).setup().get();
        // The idle lets the toast be posted before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("File not exists:" + missing, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
