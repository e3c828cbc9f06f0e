/*
 * Shares a file through an ACTION_SEND intent carrying a FileProvider content URI. The per-app
 * methods and the menu mapping differ only in the target package they pass to share. A null
 * package opens the system chooser. A package that cannot be found falls back once to the chooser.
 */
package com.velsavex.corephoto.support;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import app.editor.IdRes;
import app.log.Log2;

import java.io.File;

public class ShareUtils {

    public static void shareFile(Activity activity, File file, String mimeType) {
        share(activity, file, mimeType, null);
    }

    public static void shareToFacebook(Activity activity, File file, String mimeType) {
        share(activity, file, mimeType, "com.facebook.katana");
    }

    public static void shareToInstagram(Activity activity, File file, String mimeType) {
        share(activity, file, mimeType, "com.instagram.android");
    }

    public static void shareToTwitter(Activity activity, File file, String mimeType) {
        share(activity, file, mimeType, "com.twitter.android");
    }

    public static void shareToWhatsApp(Activity activity, File file, String mimeType) {
        share(activity, file, mimeType, "com.whatsapp");
    }

    public static void shareToMessenger(Activity activity, File file, String mimeType) {
        share(activity, file, mimeType, "com.facebook.orca");
    }

    /**
     * Menu ids other than the three handled buttons leave the target null, so the chooser is
     * shown.
     */
    public static void shareFileFromMenu(Activity activity, int menuId, File file, String mimeType) {
        String target = null;
        if (menuId == IdRes.btn_facebook) {
            target = "com.facebook.katana";
        } else if (menuId == IdRes.btn_instagram) {
            target = "com.instagram.android";
        } else if (menuId == IdRes.btn_whatsapp) {
            target = "com.whatsapp";
        }
        share(activity, file, mimeType, target);
    }

    private static void share(Activity activity, File file, String mimeType, String targetPackage) {
        // The authority is the package name plus a path-dependent suffix. It must match a provider
        // declared in the manifest, or getUriForFile throws IllegalArgumentException.
        String authority = activity.getPackageName() + PhotoAppUtils.getProviderAuthority(activity, file.getAbsolutePath());
        Uri uri = FileProvider.getUriForFile(activity, authority, file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The read grant lets the receiving app open the content URI without storage permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            if (targetPackage != null) {
                intent.setPackage(targetPackage);
                activity.startActivity(intent);
            } else {
                activity.startActivity(Intent.createChooser(intent, null));
            }
        } catch (ActivityNotFoundException e) {
            Log2.logInfo("ShareUtils", "no app for " + targetPackage);
            // The retry uses a null package, so the recursion goes at most one level deep, and a
            // chooser failure is only logged.
            if (targetPackage != null) {
                share(activity, file, mimeType, null);
            }
        }
    }
}
