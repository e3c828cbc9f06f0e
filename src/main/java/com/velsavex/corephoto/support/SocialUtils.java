/*
 * Launches outward actions for the app: hashtag pages on three sites, a feedback email, and a
 * share of the store link. Every launch goes through start, so a missing handler is logged rather
 * than thrown.
 */
package com.velsavex.corephoto.support;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import app.editor.StringRes;
import app.log.Log2;

public class SocialUtils {

    public static void openInstagram(Activity activity) {
        openPage(activity, "https://www.instagram.com/explore/tags/" + appTag(activity));
    }

    public static void openFacebook(Activity activity) {
        openPage(activity, "https://www.facebook.com/hashtag/" + appTag(activity));
    }

    public static void openTwitter(Activity activity) {
        openPage(activity, "https://twitter.com/hashtag/" + appTag(activity));
    }

    /**
     * The bare mailto URI has no recipient, so only the subject, built from the app name and
     * versionName, is filled in.
     */
    public static void sendFeedback(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, PhotoAppUtils.getAppName(activity) + " "
                + PhotoAppUtils.getPackageInfo(activity).versionName + " feedback");
        start(activity, intent);
    }

    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, PhotoAppUtils.getAppName(activity));
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        // The share text is the store web listing for this package, offered through a chooser.
        start(activity, Intent.createChooser(intent, null));
    }

    private static String appTag(Activity activity) {
        // Drops the first character of the app_tag string before it goes into the URL path.
        return activity.getString(StringRes.app_tag).substring(1);
    }

    private static void openPage(Activity activity, String url) {
        start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Catches only ActivityNotFoundException; any other failure to start reaches the caller.
     */
    private static void start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log2.logInfo("SocialUtils", "no app for " + intent);
        }
    }
}
