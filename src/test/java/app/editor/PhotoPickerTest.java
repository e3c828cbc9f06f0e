/*
 * Robolectric tests drive MultiPhotoSelectorActivity2 through album browsing, selection limits,
 * collage forwarding, recreation and single picks, using three JPEGs written to DCIM/Trip before
 * each test. Work the picker does away from the test thread is awaited with waitUntil, which runs
 * the main looper and sleeps 10 ms per round for at most 1500 rounds, then asserts the condition.
 * open enters the only album and checks that its three photos are listed, so the tests that use it
 * start inside the album grid. CollagePicker overrides resolveForwardClass so the collage buttons
 * lead to the three empty activities declared here, which are recognised by class name.
 */
package app.editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import media.library.PhotoLibraryProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {
    /**
     * Filled in before each test; index i holds the absolute path of p{i}.jpg.
     */
    private final String[] paths = new String[3];

    public static class GridCollage extends Activity {
    }

    public static class CurveCollage extends Activity {
    }

    public static class FreeCollage extends Activity {
    }

    /** The picker with the collage types mapped to screens, as the photolib picker does. */
    public static class CollagePicker extends MultiPhotoSelectorActivity2 {
        @Override
        protected Class<?> resolveForwardClass(int forwardType) {
            // Type 1 maps to GridCollage and type 2 to CurveCollage; any other value, 0 or 3 for
            // example, maps to FreeCollage.
            return forwardType == 1 ? GridCollage.class : forwardType == 2 ? CurveCollage.class : FreeCollage.class;
        }
    }

    @Before
    public void putPhotosInTheLibrary() throws IOException {
        // The album is named after this folder; open checks the title "Trip".
        File album = new File(Environment.getExternalStorageDirectory(), "DCIM/Trip");
        album.mkdirs();
        for (int i = 0; i < paths.length; i++) {
            File file = new File(album, "p" + i + ".jpg");
            Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            // Red channels of 0, 80 and 160 keep the three photos distinct.
            bitmap.eraseColor(Color.rgb(80 * i, 40, 200));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // p0 gets the latest time and each later file is one minute older, so grid position i
            // holds paths[i].
            file.setLastModified(1_000_000_000_000L - i * 60_000L);
            paths[i] = file.getAbsolutePath();
        }
        // The provider is registered after the files exist, so it can see all three.
        Robolectric.setupContentProvider(PhotoLibraryProvider.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static void waitUntil(BooleanSupplier done) {
        // At most about 15 seconds of real time are spent waiting before the final check.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early and skips the final assertion.
                return;
            }
        }
        assertTrue(done.getAsBoolean());
    }

    private static void tap(RecyclerView grid, int position) {
        // A view holder exists only once the grid has laid that position out.
        waitUntil(() -> grid.findViewHolderForAdapterPosition(position) != null);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the picker with the callers' extras, and its one album. */
    private static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        RecyclerView grid = controller.get().findViewById(R.id.photo_grid_rv);
        // The grid first lists albums, and there is exactly one; tapping it swaps in that album's
        // three photos.
        waitUntil(() -> grid.getAdapter().getItemCount() == 1);
        tap(grid, 0);
        assertEquals("Trip", controller.get().getTitle().toString());
        assertEquals(3, grid.getAdapter().getItemCount());
        return controller;
    }

    private static Intent pick(String action, int min, int max) {
        return new Intent(action).putExtra("INTENT_MULTIPLE_PICK_MIN_NUM", min).putExtra("INTENT_MULTIPLE_PICK_MAX_NUM", max);
    }

    @Test
    public void multiplePickRefusesTooFewThenForwardsTheSelectedPaths() {
        // Exactly two photos are needed; the forward class receives the chosen paths.
        Intent intent = pick("ACTION_MULTIPLE_PICK", 2, 2).putExtra("ACTION_FORWARD_ACTIVITY", FreeCollage.class);
        MultiPhotoSelectorActivity2 picker = open(MultiPhotoSelectorActivity2.class, intent).get();
        RecyclerView grid = picker.findViewById(R.id.photo_grid_rv);
        View done = picker.findViewById(R.id.footer_count_btn);

        tap(grid, 0);
        done.performClick();
        // With only one photo selected, Done shows a toast and starts nothing.
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Select at least 2 photos", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(picker).getNextStartedActivity());

        tap(grid, 1);
        assertEquals("2 / 2", ((TextView) done).getText().toString());
        ViewGroup footer = picker.findViewById(R.id.footer_selected_ll);
        // Footer child 1 is the second pick; removing it drops the count from 2 to 1.
        footer.getChildAt(1).findViewById(R.id.item_selector_delete_iv).performClick();
        assertEquals("1 / 2", ((TextView) done).getText().toString());
        tap(grid, 2);
        tap(grid, 2);
        // Position 2 was tapped twice, yet the footer holds two entries, so the second tap did not
        // add a third.
        assertEquals(2, footer.getChildCount());
        done.performClick();
        waitUntil(() -> shadowOf(picker).peekNextStartedActivity() != null);
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(FreeCollage.class.getName(), next.getComponent().getClassName());
        // Paths are forwarded in the order the photos were picked, with the removed one left out.
        assertArrayEquals(new String[]{paths[0], paths[2]}, next.getStringArrayExtra("INTENT_PATHS"));
    }

    @Test
    public void collageButtonsForwardToTheirEditor() {
        ActivityController<CollagePicker> controller = open(CollagePicker.class, pick("ACTION_MULTIPLE_PICK_FOR_COLLAGE", 2, 9));
        CollagePicker picker = controller.get();
        RecyclerView grid = picker.findViewById(R.id.photo_grid_rv);
        tap(grid, 0);
        tap(grid, 1);
        // The collage pick allows up to 9 photos, and the header shows the count against that
        // maximum.
        assertEquals("2 / 9", ((TextView) picker.findViewById(R.id.header_count_tv)).getText().toString());

        int[] buttons = {R.id.btn_grid_collage, R.id.btn_curve_collage, R.id.btn_free_collage};
        Class<?>[] editors = {GridCollage.class, CurveCollage.class, FreeCollage.class};
        for (int i = 0; i < buttons.length; i++) {
            picker.findViewById(buttons[i]).performClick();
            waitUntil(() -> shadowOf(picker).peekNextStartedActivity() != null);
            Intent next = shadowOf(picker).getNextStartedActivity();
            assertEquals(editors[i].getName(), next.getComponent().getClassName());
            String[] sent = next.getStringArrayExtra("INTENT_PATHS");
            assertEquals(2, sent.length);
            assertTrue(new File(sent[0]).exists() && new File(sent[1]).exists());
            // The picker is paused and resumed before the next button, and the same two-photo
            // selection still goes through.
            controller.pause().resume();
        }
    }

    @Test
    public void pickerRecreatedOnRotationKeepsOneFragmentAndForwardsItsSelection() {
        Intent intent = pick("ACTION_MULTIPLE_PICK", 1, 2).putExtra("ACTION_FORWARD_ACTIVITY", FreeCollage.class);
        ActivityController<MultiPhotoSelectorActivity2> controller = Robolectric.buildActivity(MultiPhotoSelectorActivity2.class, intent).setup();
        // recreate() replaces the activity as a rotation would; the check below requires that only
        // one fragment sits in fragment_fl afterwards.
        MultiPhotoSelectorActivity2 picker = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, picker.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.fragment_fl).count());

        RecyclerView grid = picker.findViewById(R.id.photo_grid_rv);
        // The recreated picker starts again at the album list, so the album is tapped before a
        // photo.
        waitUntil(() -> grid.getAdapter().getItemCount() == 1);
        tap(grid, 0);
        tap(grid, 1);
        picker.findViewById(R.id.footer_count_btn).performClick();
        waitUntil(() -> shadowOf(picker).peekNextStartedActivity() != null);
        // Only the photo tapped after entering the album, paths[1], is forwarded.
        assertArrayEquals(new String[]{paths[1]}, shadowOf(picker).getNextStartedActivity().getStringArrayExtra("INTENT_PATHS"));
    }

    @Test
    public void galleryPickFromARemovableVolumeReturnsThePhotoOnThatVolume() throws IOException {
        File card = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card");
        new File(card, "DCIM").mkdirs();
        java.nio.file.Files.copy(new File(paths[0]).toPath(), new File(card, "DCIM/c.jpg").toPath());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolumeBuilder("card", card, "SD card", UserHandle.CURRENT, Environment.MEDIA_MOUNTED).setFsUuid("1A2B-3C4D").build());
        ResolveInfo documents = new ResolveInfo();
        documents.providerInfo = new ProviderInfo();
        documents.providerInfo.authority = "com.android.externalstorage.documents";
        // Registers a documents provider for the external-storage authority, so a lookup for that
        // interface resolves.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), documents);

        MultiPhotoSelectorActivity2 picker = Robolectric.buildActivity(MultiPhotoSelectorActivity2.class, pick(Intent.ACTION_PICK, 0, 1)).setup().get();
        picker.findViewById(R.id.header_gallery).performClick();
        // External-storage document ids have the form "UUID:relative path"; the picker must turn
        // this one into the file on the card.
        Uri picked = DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "1A2B-3C4D:DCIM/c.jpg");
        // Delivers the system picker's result as if the user had chosen that document.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
        waitUntil(picker::isFinishing);
        assertArrayEquals(new String[]{new File(card, "DCIM/c.jpg").getPath()}, shadowOf(picker).getResultIntent().getStringArrayExtra("INTENT_PATHS"));
    }

    @Test
    public void singlePickReturnsTheTappedPhoto() {
        MultiPhotoSelectorActivity2 picker = open(MultiPhotoSelectorActivity2.class, pick(Intent.ACTION_PICK, 0, 1)).get();
        // For ACTION_PICK, the gallery button in the header is shown.
        assertEquals(View.VISIBLE, picker.findViewById(R.id.header_gallery).getVisibility());
        tap(picker.findViewById(R.id.photo_grid_rv), 1);
        // A single pick with max 1 returns at once: tapping a photo finishes the picker with
        // RESULT_OK and that one path.
        waitUntil(picker::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertArrayEquals(new String[]{paths[1]}, shadowOf(picker).getResultIntent().getStringArrayExtra("INTENT_PATHS"));
    }
}
