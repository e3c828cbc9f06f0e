/*
 * Opens the gallery with storage and a media provider in place and checks two of its routes. The
 * collage menu item starts the multi-photo picker with the collage action and a maximum of 15
 * photos. The camera button starts the filters camera and finishes the gallery.
 */
package com.velsavex.photolib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.MediaStore;

import media.library.PhotoLibraryProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import standin.device.DeviceStorage;

@RunWith(RobolectricTestRunner.class)
public class CollageGalleryTest {

    @Test
    public void galleryCollageItemOpensTheCollagePickerAndItsCameraButtonTheCamera() {
        // Storage setup and the provider registration happen before the gallery is built, so both
        // are in place while it is created.
        DeviceStorage.setUp();
        Robolectric.setupContentProvider(PhotoLibraryProvider.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();

        // The menu item goes straight to onOptionsItemSelected as a RoboMenuItem that carries only
        // the id.
        gallery.onOptionsItemSelected(new RoboMenuItem(R.id.menu_collage));
        Intent picker = shadowOf(gallery).getNextStartedActivity();
        assertEquals(MultiPhotoSelectorActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("ACTION_MULTIPLE_PICK_FOR_COLLAGE", picker.getAction());
        assertEquals(15, picker.getIntExtra("INTENT_MULTIPLE_PICK_MAX_NUM", 0));

        gallery.findViewById(R.id.btn_gallery_camera).performClick();
        // Started intents are taken off in order, so this is the camera's intent, since the
        // picker's was taken above.
        assertEquals(FiltersCameraActivity.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gallery.isFinishing());
    }
}
