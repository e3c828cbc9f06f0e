/*
 * Robolectric tests of the settings screen opened with a mode and a type extra: which preferences
 * appear for the editor versus the camera, how the random-operations choice is summarized, saved
 * and read back by loadRandomOps, and the capture-N dependency.
 */
package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.preference.CheckBoxPreference;
import androidx.preference.MultiSelectListPreference;
import androidx.preference.PreferenceFragmentCompat;

import com.velsavex.photolib.EditorAndCameraSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class CameraSettingsActivityTest {

    private static ActivityController<EditorAndCameraSettingsActivity> open(int mode, int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditorAndCameraSettingsActivity.class)
                .putExtra("INTENT_SETTINGS_MODE", mode).putExtra("INTENT_SETTINGS_TYPE", type);
        // setup() runs the activity through resume so the preference fragment is attached before
        // it is looked up.
        return Robolectric.buildActivity(EditorAndCameraSettingsActivity.class, intent).setup();
    }

    private static PreferenceFragmentCompat fragment(ActivityController<EditorAndCameraSettingsActivity> controller) {
        return (PreferenceFragmentCompat) controller.get().getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void editorShowsItsOperationsAndTheChoiceIsWhatItLoads() {
        ActivityController<EditorAndCameraSettingsActivity> controller = open(41, 1);
        PreferenceFragmentCompat screen = fragment(controller);
        // Editor mode 41 with type 1 hides the three capture options and shows large output.
        assertNull(screen.findPreference("PREF_CAPTURE_N"));
        assertNull(screen.findPreference("PREF_RANDOM_EFFECT"));
        assertNull(screen.findPreference("PREF_SHOW_AFTER_CAPTURE"));
        assertNotNull(screen.findPreference("PREF_LARGE_OUTPUT"));
        MultiSelectListPreference ops = screen.findPreference("PREF_RANDOM_OPERATIONS");
        // Entry values keep this order, with Shape as the label of the first, 10.
        assertEquals(Arrays.asList("10", "11", "0", "1"), Arrays.asList(ops.getEntryValues()));
        assertEquals("Shape", ops.getEntries()[0]);

        Set<String> choice = new HashSet<>(Collections.singleton("10"));
        // callChangeListener only runs the listener, which must both accept and persist the choice
        // for the summary and loadRandomOps to reflect it.
        assertTrue(ops.callChangeListener(choice));
        assertEquals("Changed by the random button: [SHAPE]  ", ops.getSummary().toString());
        assertEquals(choice, CameraSettingsActivity.loadRandomOps(41, controller.get()));
        controller.pause().stop().destroy();

        // After the activity is destroyed, a new one shows the stored values.
        assertEquals(choice, ((MultiSelectListPreference) fragment(open(41, 1)).findPreference("PREF_RANDOM_OPERATIONS")).getValues());
    }

    @Test
    public void cameraCaptureNEnablesRandomEffectAndNothingSavedLoadsTheDefaults() {
        PreferenceFragmentCompat screen = fragment(open(3, 2));
        // Camera mode 3 with type 2 hides large output and checks capture N by default.
        assertNull(screen.findPreference("PREF_LARGE_OUTPUT"));
        CheckBoxPreference captureN = screen.findPreference("PREF_CAPTURE_N");
        assertTrue(captureN.isChecked());
        assertTrue(screen.findPreference("PREF_RANDOM_EFFECT").isEnabled());
        captureN.setChecked(false);
        // Random effect depends on capture N and is disabled once it is unchecked.
        assertFalse(screen.findPreference("PREF_RANDOM_EFFECT").isEnabled());

        // With nothing saved, mode 3 loads all four operations as defaults.
        assertEquals(new HashSet<>(Arrays.asList("10", "11", "0", "1")), CameraSettingsActivity.loadRandomOps(3, screen.getContext()));
    }
}
