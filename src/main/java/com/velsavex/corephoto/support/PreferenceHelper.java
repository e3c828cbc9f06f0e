/*
 * Process-wide wrapper over the default SharedPreferences, created by init and reached through
 * getInstance. It also stores the camera id and looks up camera facing through the legacy Camera
 * API.
 */
package com.velsavex.corephoto.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;

import androidx.preference.PreferenceManager;

import java.util.Set;

public class PreferenceHelper {
    private static PreferenceHelper instance;
    private final SharedPreferences prefs;

    private PreferenceHelper(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void init(Context context) {
        // Keeps the application context rather than the caller's; getInstance returns null until
        // this runs.
        instance = new PreferenceHelper(context.getApplicationContext());
    }

    public static PreferenceHelper getInstance() {
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply() writes to disk in the background, but getters see the new value at once.
        prefs.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public Set<String> getStringSet(String key, Set<String> defValues) {
        return prefs.getStringSet(key, defValues);
    }

    public void putStringSet(String key, Set<String> values) {
        prefs.edit().putStringSet(key, values).apply();
    }

    public int getCameraId() {
        return getInt("PREF_CAMERA_ID", 0);
    }

    public void setCameraId(int id) {
        putInt("PREF_CAMERA_ID", id);
    }

    public int getCameraFacing() {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            // An id the device does not have makes this throw a RuntimeException, which is caught
            // below.
            Camera.getCameraInfo(getCameraId(), info);
            return info.facing;
        } catch (RuntimeException e) {
            // 0 equals Camera.CameraInfo.CAMERA_FACING_BACK, so a failed lookup reports a
            // back-facing camera.
            return 0;
        }
    }
}
