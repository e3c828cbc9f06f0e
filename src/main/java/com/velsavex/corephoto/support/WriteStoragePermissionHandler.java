/*
 * Acts on the answer to the storage rationale dialog. handleMessage reads the pressed button. On
 * the positive button it asks the system for the write-external-storage permission under request
 * code 101. On the negative button it finishes the activity, but only if finishOnDeny is set.
 */
package com.velsavex.corephoto.support;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import androidx.core.app.ActivityCompat;

final class WriteStoragePermissionHandler extends Handler {
    final boolean finishOnDeny;
    final Activity activity;

    /**
     * @param finishOnDeny If true, the activity will be finished when user chose to deny the request.
     */
    WriteStoragePermissionHandler(boolean finishOnDeny, Activity activity) {
        this.finishOnDeny = finishOnDeny;
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        // Code 101 is the same one that PermissionUtils.requestStoragePermission uses, so both
        // paths report their results under one code. Any other arg1 value does nothing.
        switch (msg.arg1) {
            case DialogInterface.BUTTON_POSITIVE:
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        101);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                if (finishOnDeny) {
                    activity.finish();
                }
                break;
        }
    }
}
