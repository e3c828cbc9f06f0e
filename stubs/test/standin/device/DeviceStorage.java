package standin.device;

import android.os.Environment;

import androidx.core.content.FileProvider;

import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Stand-in for the device's storage layout, for the start and the tests' setup under Robolectric. On a phone the
 * public folders (Environment.getExternalStoragePublicDirectory, where the app keeps its photos) lie inside the
 * external storage, under the app's FileProvider "external-path" root; Robolectric keeps them apart. And as each
 * start of the app is a new process, FileProvider forgets the roots it cached for an earlier test's folders.
 */
public final class DeviceStorage {
    private DeviceStorage() {
    }

    public static void setUp() {
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        try {
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
