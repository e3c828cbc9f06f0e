/*
 * Opens this app's store listing, and inflates a view stub to host an ad.
 */
package com.velsavex.corephoto.support;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.view.ViewStub;

import app.editor.core.ads.AdHelper;

public class RateUtils {

    /**
     * Tries the store app's market scheme first, then the web listing. If the second intent also
     * has no handler, its ActivityNotFoundException reaches the caller.
     */
    public static void openRatePage(Activity activity) {
        String id = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
        }
    }

    public static void loadAd(Activity activity, ViewStub stub) {
        // The AdHelper is constructed with the inflated view and is not kept here.
        new AdHelper(activity, (ViewGroup) stub.inflate());
    }
}
