/*
 * Hosts a preference screen where the user picks which random operations are allowed for a given
 * mode, and offers a static reader for that choice. The activity only sets up the toolbar and
 * places RandomOpsFragment in the content frame. The fragment reads the mode and type extras from
 * the launching intent, removes preferences that do not apply, then maps the mode to three
 * string-array resources: labels, values and defaults. The chosen set is stored through
 * PreferenceHelper under a key ending in the mode number, and loadRandomOps reads that same key
 * with the same defaults, so both switches on mode must stay in step.
 */
package app.editor;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.MultiSelectListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;

import com.velsavex.corephoto.support.PreferenceHelper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class CameraSettingsActivity extends AppCompatActivity {

    public static class RandomOpsFragment extends PreferenceFragmentCompat implements
            SharedPreferences.OnSharedPreferenceChangeListener,
            Preference.OnPreferenceClickListener
    {

        /**
         * Editing mode from the intent extra, defaulting to 1. It picks the resource arrays and
         * suffixes the storage key, so it must be set before bindRandomOps runs.
         */
        private int mode;

        /**
         * Parallel arrays for the current mode: entryNames[i] is the label for entryValues[i], and
         * defaultValues is the selection used when nothing is stored.
         */
        private String[] entryNames, entryValues, defaultValues;

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            addPreferencesFromResource(R.xml.editor_camera_settings);

            mode = getActivity().getIntent().getIntExtra("INTENT_SETTINGS_MODE", 1);

            // Type 1 keeps only the large-output option. Any other type drops it and keeps the
            // capture options only when mode is 3.
            int type = getActivity().getIntent().getIntExtra("INTENT_SETTINGS_TYPE", 1);
            PreferenceCategory category = (PreferenceCategory) findPreference("PREF_SETTINGS");
            if (type == 1) {
                category.removePreference(findPreference("PREF_SHOW_AFTER_CAPTURE"));
                category.removePreference(findPreference("PREF_RANDOM_EFFECT"));
                category.removePreference(findPreference("PREF_CAPTURE_N"));
            } else {
                category.removePreference(findPreference("PREF_LARGE_OUTPUT"));
                // In mode 3 the random-effect option stays but is usable only while capture-N is
                // on; onSharedPreferenceChanged keeps this in step afterwards.
                if (mode == 3) {
                    Preference pref = findPreference("PREF_RANDOM_EFFECT");
                    boolean enabled = PreferenceHelper.getInstance().getBoolean("PREF_CAPTURE_N", false);
                    pref.setEnabled(enabled);
                } else {
                    category.removePreference(findPreference("PREF_RANDOM_EFFECT"));
                    category.removePreference(findPreference("PREF_CAPTURE_N"));
                }
            }

            // Fills the random-operations list for the mode read above, so it has to come after
            // mode is assigned.
            bindRandomOps();
        }




        @Override
        public boolean onPreferenceClick(Preference preference) {
            return false;
        }

        /**
         * Paired with onResume, so change callbacks reach the fragment only while it is resumed
         * and the store stops calling it once it pauses.
         */
        @Override
        public void onPause() {
            getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
            super.onPause();
        }

        @Override
        public void onResume() {
            super.onResume();
            getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        }

        /**
         * Reacts only to the capture-N toggle: turning it on enables the random-effect option and
         * turning it off disables it. Other keys are ignored.
         */
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if (key.equals("PREF_CAPTURE_N")) {
                boolean enabled = sharedPreferences.getBoolean(key, false);
                Preference pref = findPreference("PREF_RANDOM_EFFECT");
                pref.setEnabled(enabled);
            }
        }





        /**
         * Resolves the mode to its labels, values and defaults, then loads them into the
         * multi-select preference together with the stored selection and a summary. Each mode's
         * label and value arrays must have equal length, because getEntryName indexes both with
         * the same i.
         */
        private void bindRandomOps() {
            int listId = 0;
            int valuesId = 0;
            int defaultValuesId = 0;

            // Modes 61 and 6 share the blur arrays, and mode 1 or any unlisted mode falls through
            // to the default camera arrays. For example, mode 33 uses the collageEditorF arrays
            // and is stored under PREF_SETTINGS_RANDOM_OPS33.
            switch (mode) {
                case 71:
                    listId = RandomOpsArrayIds.pipCameraRandomOpsEntries;
                    valuesId = RandomOpsArrayIds.pipCameraRandomOpsValues;
                    defaultValuesId = RandomOpsArrayIds.pipCameraRandomOpsDefaultValues;
                    break;
                case 7:
                    listId = RandomOpsArrayIds.pipEditorRandomOpsEntries;
                    valuesId = RandomOpsArrayIds.pipEditorRandomOpsValues;
                    defaultValuesId = RandomOpsArrayIds.pipEditorRandomOpsDefaultValues;
                    break;
                case 3:
                    listId = RandomOpsArrayIds.collageCameraRandomOpsEntries;
                    valuesId = RandomOpsArrayIds.collageCameraRandomOpsValues;
                    defaultValuesId = RandomOpsArrayIds.collageCameraRandomOpsDefaultValues;
                    break;
                case 33:
                    listId = RandomOpsArrayIds.collageEditorFRandomOpsEntries;
                    valuesId = RandomOpsArrayIds.collageEditorFRandomOpsValues;
                    defaultValuesId = RandomOpsArrayIds.collageEditorFRandomOpsDefaultValues;
                    break;
                case 32:
                    listId = RandomOpsArrayIds.collageEditorSRandomOpsEntries;
                    valuesId = RandomOpsArrayIds.collageEditorSRandomOpsValues;
                    defaultValuesId = RandomOpsArrayIds.collageEditorSRandomOpsDefaultValues;
                    break;
                case 31:
                    listId = RandomOpsArrayIds.collageEditorGRandomOpsEntries;
                    valuesId = RandomOpsArrayIds.collageEditorGRandomOpsValues;
                    defaultValuesId = RandomOpsArrayIds.collageEditorGRandomOpsDefaultValues;
                    break;
                case 41:
                    listId = RandomOpsArrayIds.shapeEditorRandomOpsEntries;
                    valuesId = RandomOpsArrayIds.shapeEditorRandomOpsValues;
                    defaultValuesId = RandomOpsArrayIds.shapeEditorRandomOpsDefaultValues;
                    break;
                case 61:
                case 6:
                    listId = RandomOpsArrayIds.blurEditorRandomOpsEntries;
                    valuesId = RandomOpsArrayIds.blurEditorRandomOpsValues;
                    defaultValuesId = RandomOpsArrayIds.blurEditorRandomOpsDefaultValues;
                    break;
                case 51:
                    listId = RandomOpsArrayIds.mirrorEditorRandomOpsEntries;
                    valuesId = RandomOpsArrayIds.mirrorEditorRandomOpsValues;
                    defaultValuesId = RandomOpsArrayIds.mirrorEditorRandomOpsDefaultValues;
                    break;
                case 21:
                    listId = RandomOpsArrayIds.blenderEditorRandomOpsEntries;
                    valuesId = RandomOpsArrayIds.blenderEditorRandomOpsValues;
                    defaultValuesId = RandomOpsArrayIds.blenderEditorRandomOpsDefaultValues;
                    break;
                case 101:
                    listId = RandomOpsArrayIds.squareEditorRandomOpsEntries;
                    valuesId = RandomOpsArrayIds.squareEditorRandomOpsValues;
                    defaultValuesId = RandomOpsArrayIds.squareEditorRandomOpsDefaultValues;
                    break;
                case 11:
                    listId = RandomOpsArrayIds.defaultEditorRandomOpsEntries;
                    valuesId = RandomOpsArrayIds.defaultEditorRandomOpsValues;
                    defaultValuesId = RandomOpsArrayIds.defaultEditorRandomOpsDefaultValues;
                    break;

                case 4:
                    listId = RandomOpsArrayIds.shapeCameraRandomOpsEntries;
                    valuesId = RandomOpsArrayIds.shapeCameraRandomOpsValues;
                    defaultValuesId = RandomOpsArrayIds.shapeCameraRandomOpsDefaultValues;
                    break;
                case 2:
                    listId = RandomOpsArrayIds.blenderCameraRandomOpsEntries;
                    valuesId = RandomOpsArrayIds.blenderCameraRandomOpsValues;
                    defaultValuesId = RandomOpsArrayIds.blenderCameraRandomOpsDefaultValues;
                    break;
                case 5:
                    listId = RandomOpsArrayIds.mirrorCameraRandomOpsEntries;
                    valuesId = RandomOpsArrayIds.mirrorCameraRandomOpsValues;
                    defaultValuesId = RandomOpsArrayIds.mirrorCameraRandomOpsDefaultValues;
                    break;
                case 1:
                default:
                    listId = RandomOpsArrayIds.defaultCameraRandomOpsEntries;
                    valuesId = RandomOpsArrayIds.defaultCameraRandomOpsValues;
                    defaultValuesId = RandomOpsArrayIds.defaultCameraRandomOpsDefaultValues;
                    break;
            }

            // These fields must be filled before loadSelectedOps and buildSummary are called
            // below, since both read them.
            entryNames = getResources().getStringArray(listId);
            entryValues = getResources().getStringArray(valuesId);
            defaultValues = getResources().getStringArray(defaultValuesId);

            final MultiSelectListPreference pref = (MultiSelectListPreference) findPreference("PREF_RANDOM_OPERATIONS");

            pref.setEntries(entryNames);
            pref.setEntryValues(entryValues);
            // Shows the stored selection, or the mode's defaults when nothing has been saved yet.
            pref.setValues(loadSelectedOps());

            pref.setSummary(buildSummary());

            // Reloads the selection from the store on each tap, so the list reflects what
            // PreferenceHelper holds at that moment.
            pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Set<String> values = loadSelectedOps();
                    pref.setValues(values);
                    return true;
                }


            });

            // Copies each accepted selection into PreferenceHelper under the mode-specific key and
            // refreshes the summary. Returning true lets the preference keep the new value as
            // well. A null value skips the write but is still accepted.
            pref.setOnPreferenceChangeListener((preference, newValue) -> {
                Set<String> ops;
                if (newValue != null) {
                    // The multi-select preference delivers its selection as a set of the chosen
                    // entry values.
                    ops = (Set<String>) newValue;
                    PreferenceHelper.getInstance().putStringSet("PREF_SETTINGS_RANDOM_OPS" + mode, ops);
                    pref.setSummary(buildSummary());
                }
                return true;
            });
        }

        /**
         * Starts from the mode's defaults and replaces them with the stored set when a
         * PreferenceHelper instance exists; with no instance the defaults are returned.
         * defaultValues must already be loaded, because Arrays.asList cannot take a null array.
         */
        private Set<String> loadSelectedOps() {
            Set<String> values = new HashSet<String>( Arrays.asList(defaultValues) );
            if (PreferenceHelper.getInstance() != null) {
                values = PreferenceHelper.getInstance().getStringSet("PREF_SETTINGS_RANDOM_OPS" + mode, values);
            }
            return values;
        }

        /**
         * Builds the summary by prepending each label, so labels appear in reverse of the set's
         * iteration order. For a selection iterated as "a" then "b" with labels Alpha and Beta,
         * desc becomes "[BETA]  [ALPHA]  " before it is inserted into the summary string resource.
         */
        private String buildSummary() {
            String desc = "";
            Set<String> ops = loadSelectedOps();
            for (String s : ops) {
                desc = "[" + getEntryName(s) + "]  " + desc;
            }
            desc = getString(R.string.pref_random_operations_summary, desc);
            return desc;
        }

        /**
         * Does a linear search of entryValues for op and returns the matching label in upper case.
         * An op that is not among the current values yields an empty name, which shows as [].
         */
        private String getEntryName(String op) {
            String name = "";
            for (int i = 0; i < entryNames.length; i++) {
                if (op.equals(entryValues[i])) {
                    name = entryNames[i];
                    break;
                }
            }
            name = name.toUpperCase();
            return name;
        }

    }



    /**
     * Hook run at the end of onCreate. It is empty here so subclasses can override it.
     */
    protected void onInitialized() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_editor_and_camera_settings);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // commit only schedules the transaction, so the fragment may not have built its
        // preferences yet when onInitialized runs.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, new RandomOpsFragment());
        transaction.commit();

        onInitialized();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow acts like Back. Every item, handled or not, is reported as
        // consumed by returning true.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }


    /**
     * Reads the saved random-operation set for mode without building the fragment, so other
     * screens can use the choice. It repeats the fragment's mode mapping but needs only the
     * default-values array, and returns the mode's defaults when nothing is stored.
     */
    public static Set<String> loadRandomOps(int mode, Context context) {
        int defaultValuesId = 0;

        switch (mode) {
            case 71:
                defaultValuesId = RandomOpsArrayIds.pipCameraRandomOpsDefaultValues;
                break;
            case 7:
                defaultValuesId = RandomOpsArrayIds.pipEditorRandomOpsDefaultValues;
                break;
            case 3:
                defaultValuesId = RandomOpsArrayIds.collageCameraRandomOpsDefaultValues;
                break;
            case 33:
                defaultValuesId = RandomOpsArrayIds.collageEditorFRandomOpsDefaultValues;
                break;
            case 32:
                defaultValuesId = RandomOpsArrayIds.collageEditorSRandomOpsDefaultValues;
                break;
            case 31:
                defaultValuesId = RandomOpsArrayIds.collageEditorGRandomOpsDefaultValues;
                break;
            case 41:
                defaultValuesId = RandomOpsArrayIds.shapeEditorRandomOpsDefaultValues;
                break;
            case 61:
            case 6:
                defaultValuesId = RandomOpsArrayIds.blurEditorRandomOpsDefaultValues;
                break;
            case 21:
                defaultValuesId = RandomOpsArrayIds.blenderEditorRandomOpsDefaultValues;
                break;
            case 101:
                defaultValuesId = RandomOpsArrayIds.squareEditorRandomOpsDefaultValues;
                break;
            case 11:
                defaultValuesId = RandomOpsArrayIds.defaultEditorRandomOpsDefaultValues;
                break;

            case 4:
                defaultValuesId = RandomOpsArrayIds.shapeCameraRandomOpsDefaultValues;
                break;
            case 2:
                defaultValuesId = RandomOpsArrayIds.blenderCameraRandomOpsDefaultValues;
                break;
            case 51:
                defaultValuesId = RandomOpsArrayIds.mirrorEditorRandomOpsDefaultValues;
                break;
            case 5:
                defaultValuesId = RandomOpsArrayIds.mirrorCameraRandomOpsDefaultValues;
                break;
            case 1:
            default:
                defaultValuesId = RandomOpsArrayIds.defaultCameraRandomOpsDefaultValues;
                break;
        }
        String[] defaultValuesStr = context.getResources().getStringArray(defaultValuesId);
        Set<String> values = new HashSet<String>( Arrays.asList(defaultValuesStr) );
        // Uses the same key scheme as the fragment; for example, mode 5 reads
        // PREF_SETTINGS_RANDOM_OPS5.
        values = PreferenceHelper.getInstance().getStringSet("PREF_SETTINGS_RANDOM_OPS" + mode, values);

        return values;
    }

}
