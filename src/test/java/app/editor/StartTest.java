/*
 * A single Robolectric test checks that SplashScreen first requests permissions and, once they are
 * granted, starts the class named in its "SplashScreen" extra, passes on the caller's other extras
 * and FLAG_ACTIVITY_FORWARD_RESULT, and finishes itself.
 */
package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.velsavex.photolib.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashWaitsForPermissionsThenForwardsToTheNamedScreen() {
        // SplashScreen is named as its own target so the forwarded intent can be recognised by
        // class, and x=7 checks that the other extras are carried over.
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("SplashScreen", SplashScreen.class).putExtra("x", 7);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(splash).getNextStartedActivity().getAction());
        // Until the permissions are granted, the permission request is the only activity started.
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(splash.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The result arrays are empty; the permissions were granted on the shadow application just
        // before this call.
        splash.onRequestPermissionsResult(100, new String[0], new int[0]);
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), next.getComponent().getClassName());
        assertEquals(7, next.getIntExtra("x", 0));
        // The flags must equal FLAG_ACTIVITY_FORWARD_RESULT exactly, with no other flag set.
        assertEquals(Intent.FLAG_ACTIVITY_FORWARD_RESULT, next.getFlags());
        assertEquals(true, splash.isFinishing());
    }
}
