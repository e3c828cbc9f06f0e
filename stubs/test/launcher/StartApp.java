package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import media.library.PhotoLibraryProvider;
import standin.device.DeviceStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the Android home screen and device, run under Robolectric: it does what Android does for a user who
 * taps the app's icon, on a device whose photo library is the PhotoLibraryProvider stand-in and whose storage is laid out as DeviceStorage says. It creates the Application the manifest names, launches the manifest's launcher activity,
 * follows each activity that one starts (granting the permissions a screen asks for, as the user would), saves a
 * picture of each screen under target/screens/ and prints the screens it reached.
 * Run it with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private static final int MAX_SCREENS = 8;

    @Test
    public void start() throws IOException, ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        DeviceStorage.setUp();
        Robolectric.setupContentProvider(PhotoLibraryProvider.class, MediaStore.AUTHORITY);
        System.out.println("Application: " + app.getClass().getName());
        File folder = new File("target/screens");
        folder.mkdirs();
        List<String> reached = new ArrayList<>();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity current = null;
        while (next != null && reached.size() < MAX_SCREENS) {
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                String[] asked = next.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
                shadowOf(app).grantPermissions(asked);
                // Zeros are PERMISSION_GRANTED, so every permission is granted, unlike Android,
                // where the user may deny.
                int[] granted = new int[asked.length];
                System.out.println("  granted " + String.join(", ", asked));
                // Always answers with request code 100, where Android returns the code the screen
                // asked with.
                current.onRequestPermissionsResult(100, asked, granted);
            } else {
                String name = next.getComponent().getClassName();
                Class<? extends Activity> screen = Class.forName(name).asSubclass(Activity.class);
                current = Robolectric.buildActivity(screen, next).setup().get();
                reached.add(screen.getName());
                File picture = new File(folder, String.format("%02d-%s.png", reached.size(), screen.getSimpleName()));
                savePicture(current, picture);
                System.out.println("Screen " + reached.size() + ": " + screen.getName() + " -> " + picture.getPath());
            }
            shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
            next = shadowOf(current).getNextStartedActivity();
            if (next == null) {
                System.out.println("The start ends at " + current.getClass().getName() + ": it started no other screen.");
            }
        }
        System.out.println("Screens reached: " + reached);
    }

    private static void savePicture(Activity activity, File file) throws IOException {
        View view = activity.getWindow().getDecorView();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, dm.widthPixels, dm.heightPixels);
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
