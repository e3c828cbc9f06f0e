/*
 * Robolectric tests drive the gallery grid, the full-screen viewer and the two share paths, using
 * JPEGs written into the app's root folder. Before every test, setUpDevice registers
 * PhotoLibraryProvider under the MediaStore authority, grants storage write permission and
 * resolves root, so files written by save land in the folder the screens read. Work queued on the
 * main looper runs only when idle advances its clock, so the tests call it after an action whose
 * effect they assert next. The shared helper unwraps a chooser and reads the sent content URI back
 * through the content resolver, so the sent bytes can be compared with the file on disk.
 */
package app.editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.velsavex.corephoto.support.PhotoAppUtils;
import com.velsavex.photolib.GalleryActivity;
import com.velsavex.photolib.PhotoPreviewActivity;

import media.library.PhotoLibraryProvider;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import standin.device.DeviceStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Resolved again before every test, after the provider is registered and the permission is
     * granted.
     */
    private File root;

    @Before
    public void setUpDevice() {
        DeviceStorage.setUp();
        Robolectric.setupContentProvider(PhotoLibraryProvider.class, MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        root = PhotoAppUtils.getRootFolder(app);
    }

    /** A JPEG of that size saved in the folder, modified that many minutes ago. */
    private static File save(File folder, String name, int width, int height, int minutesAgo) throws IOException {
        File file = new File(folder, name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Each age gets its own colour, so the saved photos differ in their pixels; for example, 3
        // minutes gives a red channel of 120.
        bitmap.eraseColor(Color.rgb(40 * minutesAgo, 120, 200));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The multiplication is done in long arithmetic; 3 minutes puts the timestamp 180000 ms in
        // the past. The first test expects the gallery in this newest-first order (b, c, a), not
        // in name order.
        file.setLastModified(System.currentTimeMillis() - minutesAgo * 60_000L);
        return file;
    }

    private static void idle() {
        // Advances the main looper clock by 500 ms and runs every task that falls due within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private com.velsavex.photolib.PhotoActivity openViewer(Intent intent) {
        com.velsavex.photolib.PhotoActivity viewer =
                Robolectric.buildActivity(com.velsavex.photolib.PhotoActivity.class, intent).setup().get();
        idle();
        return viewer;
    }

    @Test
    public void galleryOpensATappedPhotoInTheViewerWhoseDeleteRemovesItFromTheGallery() throws IOException {
        File oldest = save(root, "a.jpg", 640, 480, 3);
        File newest = save(root, "b.jpg", 300, 200, 1);
        File middle = save(root, "c.jpg", 200, 400, 2);
        // A one-byte file sits next to the photos; the count of 3 below shows that the gallery
        // does not list it.
        Files.write(new File(root, "shape.png").toPath(), new byte[]{1});
        ActivityController<GalleryActivity> controller = Robolectric.buildActivity(GalleryActivity.class).setup();
        GalleryActivity gallery = controller.get();
        idle();
        GridView grid = gallery.findViewById(R.id.photo_gv);
        assertEquals(2, grid.getNumColumns());
        // gallery.photos holds the files newest first, by modification time: b is 1 minute old, c
        // is 2 and a is 3.
        assertEquals(Arrays.asList(newest, middle, oldest), gallery.photos);
        assertEquals(3, grid.getCount());
        // The first two cells hold photos of 640x480 and 300x200, yet they have the same height,
        // so cell size does not follow each photo's shape.
        assertEquals(grid.getChildAt(0).getHeight(), grid.getChildAt(1).getHeight());

        // Position 1 in newest-first order is c.jpg, and the viewer intent passes it under
        // INTENT_FILE.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent opened = shadowOf(gallery).getNextStartedActivity();
        assertEquals(middle, opened.getSerializableExtra("INTENT_FILE"));
        com.velsavex.photolib.PhotoActivity viewer = openViewer(opened);
        ViewPager pager = viewer.findViewById(R.id.photos_pager);
        // The pager opens on the page of the file it was given, which is index 1 for the middle
        // photo.
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        // currentFile follows the page change at once, before any idle.
        assertEquals(oldest, viewer.currentFile);
        idle();
        // instantiateItem returns the fragment the adapter already made for page 2, so its view
        // and the zoom view can be inspected.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, 2);
        ImageViewTouch zoom = page.getView().findViewById(R.id.photo_iv);
        // The bitmap's drawn rectangle overlaps the view's bounds, so at least part of the photo
        // is on screen.
        assertTrue(zoom.getBitmapRect().intersects(0, 0, zoom.getWidth(), zoom.getHeight()));
        pager.setCurrentItem(0);
        assertEquals(newest, viewer.currentFile);

        // Delete asks for confirmation first; the file is removed only after the positive button
        // is pressed and the looper has run.
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.btn_delete));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(newest.exists());
        assertTrue(viewer.isFinishing());

        // Pausing and resuming makes the gallery list the folder again, and the deleted file drops
        // out of both the grid and photos.
        controller.pause().resume();
        assertEquals(2, grid.getCount());
        assertEquals(Arrays.asList(middle, oldest), gallery.photos);
    }

    @Test
    public void viewerShowsThePageOfTheFileItWasOpenedWithWhateverThePosition() throws IOException {
        save(root, "a.jpg", 8, 8, 1);
        File second = save(root, "b.jpg", 8, 8, 2);
        Intent intent = new Intent(app, com.velsavex.photolib.PhotoActivity.class)
                .putExtra("INTENT_POSITION", 0).putExtra("INTENT_FILE", second);
        com.velsavex.photolib.PhotoActivity viewer = openViewer(intent);
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.photos_pager)).getCurrentItem());
        assertEquals(second, viewer.currentFile);

        // The named file is not in the folder, so although the position says 1 the pager opens at
        // page 0.
        intent.putExtra("INTENT_POSITION", 1).putExtra("INTENT_FILE", new File(root, "gone.jpg"));
        assertEquals(0, ((ViewPager) openViewer(intent).findViewById(R.id.photos_pager)).getCurrentItem());
    }

    private byte[] shared(Intent started, String targetPackage) throws IOException {
        // Accepts either a chooser, whose wrapped send intent is taken from EXTRA_INTENT, or a
        // direct send intent.
        Intent send = Intent.ACTION_CHOOSER.equals(started.getAction())
                ? started.getParcelableExtra(Intent.EXTRA_INTENT) : started;
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // A null targetPackage means the send intent must have no package set.
        assertEquals(targetPackage, send.getPackage());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The photo must go out as a content URI, not a file path, and the resolver must be able
        // to open it.
        assertEquals("content", uri.getScheme());
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void sharingAPhotoOfTheAppsFolderSendsAReadableContentUri() throws IOException {
        File saved = save(root, "saved.jpg", 64, 48, 0);
        byte[] bytes = Files.readAllBytes(saved.toPath());
        PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class,
                new Intent(app, PhotoPreviewActivity.class).putExtra("INTENT_OUT_PATH", saved.getAbsolutePath())).setup().get();
        // Sharing from the preview goes through a chooser with no target package.
        preview.onOptionsItemSelected(new RoboMenuItem(R.id.menu_share));
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertArrayEquals(bytes, shared(chooser, null));

        com.velsavex.photolib.PhotoActivity viewer = openViewer(new Intent().putExtra("INTENT_FILE", saved));
        // This viewer button sends straight to the package named in the assertion below, with no
        // chooser, and the bytes must still match the saved file.
        viewer.findViewById(R.id.btn_twitter).performClick();
        assertArrayEquals(bytes, shared(shadowOf(viewer).getNextStartedActivity(), "com.twitter.android"));
    }
}
