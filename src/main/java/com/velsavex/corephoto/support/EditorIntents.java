/*
 * Opens a companion editor app for a photo or video, or sends the user to that app's store page
 * when this fails. openEditorByButton maps a button id to a package name and passes it to
 * openEditor, which routes through launchOrSendFile. With a file, launchOrSendFile starts a custom
 * SEND action that carries the file path; without one, it starts the package's launcher activity.
 * Any failure there falls back to openMarket, which tries the store app scheme first and a web
 * page second.
 */
package com.velsavex.corephoto.support;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import app.editor.IdRes;

import java.io.File;

public class EditorIntents {


    public static void openEditorByButton(Activity activity, File file, int id) {
        String packageName = null;
        // Each known button maps to one package name. An unmatched id returns without doing
        // anything.
        if (id == IdRes.btn_editor_square) {
            packageName = "com.velsavex.squarephoto";
        } else if (id == IdRes.btn_editor_mirror) {
            packageName = "com.velsavex.mirrorphoto";
        } else if (id == IdRes.btn_editor_blendercamera) {
            packageName = "com.velsavex.blendercamera";
        } else if (id == IdRes.btn_editor_squarevideo) {
            packageName = "com.velsavex.squarevideo";
        } else if (id == IdRes.btn_editor_videocollage) {
            packageName = "com.velsavex.videocollage";
        } else if (id == IdRes.btn_editor_slideshow) {
            packageName = "com.velsavex.videoslideshow";
        } else {
            return; // wrong id
        }

        openEditor(activity, file, packageName);
    }

    public static void openEditor(Activity activity, File file, String packageName) {
        // slide show is special
        if(packageName.equals("com.velsavex.photoslideshow")){
            if(file != null){
                try {
                    sendFileToApp(activity, file, "com.videolib");
                } catch (Exception e) {
                    e.printStackTrace();
                    // market open
                    openMarket(activity, packageName);
                }
            }
            else{
                launchOrSendFile(activity, null, "com.velsavex.photoslideshow");
            }
        }
        else{
            launchOrSendFile(activity, file, packageName);
        }
    }

    public static void openMarket(Activity activity, String packageName) {
        try {
            // An ActivityNotFoundException from the store scheme triggers the web fallback. If
            // that second start also fails, the exception leaves this method, and launchOrSendFile
            // catches it.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://details?id=" + packageName))); // launch play store
        } catch (ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                            + packageName))); // launch a web page to the play store
        }
    }


    private static void launchApp(Context context, String packageName) throws Exception {
        // An app that is not installed is reported by an exception, so launchOrSendFile falls back
        // to the store. An installed package without a launch intent is left alone with no error.
        if(PhotoAppUtils.isPackageInstalled(packageName, context)){
            PackageManager packageManager = context.getPackageManager();
            Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
            if (launchIntent != null) {
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                context.startActivity(launchIntent);
            }
        }
        else{
            throw new Exception("The app not installed");
        }
    }


    private static void launchOrSendFile(Activity activity, File file, String packageName) {
        try {
            if(file != null){
                sendFileToApp(activity, file, packageName);
            }
            else{
                launchApp(activity, packageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // market open
            try {
                openMarket(activity, packageName);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    private static void sendFileToApp(Activity activity, File file, String packageName) {
        // The intent is implicit, so any app that declares this action receives it. When no app
        // declares it, startActivity throws ActivityNotFoundException, which callers use to reach
        // the store fallback. The absolute path travels as INTENT_FILE inside a nested bundle
        // under INTENT_BUNDLE, so receivers must read it from there.
        Intent shareIntent = new Intent(packageName + ".action.SEND");
        shareIntent.setType("text/plain");

        Bundle bundle = new Bundle();
        bundle.putString("INTENT_FILE", file.getAbsolutePath());
        shareIntent.putExtra("INTENT_BUNDLE", bundle);

        activity.startActivity(shareIntent);
    }
}
