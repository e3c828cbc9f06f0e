/*
 * Checks and requests the storage and camera permissions for an activity. When the system reports
 * that a rationale should be shown, a ButtonDialog explains the request. The dialog carries a
 * Message bound to a permission handler, which makes the real request once the user agrees;
 * otherwise the system request is made directly. The activity receives the results under request
 * code 100 for both permissions, 101 for storage or 102 for camera.
 */
package com.velsavex.corephoto.support;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import androidx.core.app.ActivityCompat;

import app.editor.StringRes;

import com.velsavex.corephoto.view.ButtonDialog;

/**
 * Helpers for checking and requesting the storage and camera permissions.
 */
public class PermissionUtils {

    public static void requestPermissions(Activity activity, boolean finishOnDeny) {
        // If either permission is missing, both are requested together under code 100. The storage
        // rationale takes priority, and at most one dialog is shown per call.
        if (!hasStoragePermission(activity)
                || !hasCameraPermission(activity)) {
            if (shouldShowStorageRationale(activity)) {
                showStorageRationale(activity, finishOnDeny);
            } else if (shouldShowCameraRationale(activity)) {
                showCameraRationale(activity, finishOnDeny);
            } else {
                ActivityCompat.requestPermissions(activity,
                        new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA},
                        100);
            }
        }
    }

    private static boolean shouldShowCameraRationale(Activity activity) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity,
                Manifest.permission.CAMERA);
    }

    public static boolean hasCameraPermission(Context context) {
        return androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestStoragePermission(Activity activity, boolean finishOnDeny) {
        // Does nothing when the permission is already held.
        if (!hasStoragePermission(activity)) {
            if (shouldShowStorageRationale(activity)) {
                showStorageRationale(activity, finishOnDeny);
            } else {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        101);
            }
        }
    }

    private static boolean shouldShowStorageRationale(Activity activity) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean hasStoragePermission(Context context) {
        return androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    private static void showCameraRationale(Activity activity, boolean finishOnDeny) {
        Handler handler = new CameraPermissionHandler(finishOnDeny, activity);
        // Message.obtain binds the message to the handler, so the dialog can report the pressed
        // button through it. The cancel text is passed before the OK text.
        Message msg = Message.obtain(handler);
        new ButtonDialog(
                activity,
                StringRes.permission_camera_request,
                StringRes.permission_request_camera,
                android.R.string.cancel,
                android.R.string.ok,
                msg).show();
    }

    private static void showStorageRationale(Activity activity, boolean finishOnDeny) {
        // On OK, the storage handler asks again under code 101; on cancel, it finishes the
        // activity if finishOnDeny is set.
        Handler handler = new WriteStoragePermissionHandler(finishOnDeny, activity);
        Message msg = Message.obtain(handler);
        new ButtonDialog(
                activity,
                StringRes.permission_write_request,
                StringRes.permission_request_write_external_storage,
                android.R.string.cancel,
                android.R.string.ok,
                msg).show();
    }
}
