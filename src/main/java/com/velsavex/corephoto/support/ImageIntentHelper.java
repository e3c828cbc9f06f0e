/*
 * Extracts a path or link from an incoming intent.
 */
package com.velsavex.corephoto.support;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.URLUtil;

public class ImageIntentHelper {

    /**
     * Checks EXTRA_STREAM first, then the data URI. With no URI it returns the EXTRA_TEXT string,
     * which can be null. http and https URIs come back as strings, and other URIs are resolved
     * through FileUtils.getPath.
     */
    public static String getPathFromIntent(Activity activity, Intent intent) {
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (uri == null) {
            uri = intent.getData();
        }
        if (uri == null) {
            return intent.getStringExtra(Intent.EXTRA_TEXT);
        }
        if (URLUtil.isNetworkUrl(uri.toString())) {
            return uri.toString();
        }
        return FileUtils.getPath(activity, uri);
    }
}
