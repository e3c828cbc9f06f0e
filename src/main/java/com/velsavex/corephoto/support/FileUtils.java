/*
 * Static file helpers. One formats a byte count for display. One lists photo files across the
 * app's root folders, newest first. One turns a Uri into a filesystem path by trying, in order, a
 * direct path, storage document ids and finally a MediaStore data query.
 */
package com.velsavex.corephoto.support;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class FileUtils {

    public static String formatSize(long size) {
        // Sizes under 1024 stay in bytes with no decimals.
        if (size < 1024) {
            return size + " B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size / 1024.0;
        int unit = 0;
        // Divides while the value is at least 1024 and a larger unit remains: 1536 gives 1.5 KB,
        // 5,000,000 gives 4.8 MB, and 2^41 bytes stays in GB as 2048.0 GB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.US keeps the decimal separator a dot on every device.
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }

    public static List<File> getPhotoFiles(Context context, String ext) {
        List<File> photos = new ArrayList<>();
        for (File folder : PhotoAppUtils.getRootFolders(context)) {
            // The suffix check is case sensitive, and a folder that cannot be listed returns null
            // and is skipped.
            File[] files = folder.listFiles(file -> file.isFile() && file.getName().endsWith(ext));
            if (files != null) {
                photos.addAll(Arrays.asList(files));
            }
        }
        // Sorted by last-modified time, newest first.
        photos.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        return photos;
    }

    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // A document id such as primary:DCIM/a.jpg splits into the volume name and the path
            // inside it, giving the external storage directory plus /DCIM/a.jpg.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority()) && split.length > 1) {
                if ("primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                // Other volumes are matched by UUID, which needs StorageVolume.getDirectory from
                // Android 11 (API 30).
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    for (StorageVolume volume : context.getSystemService(StorageManager.class).getStorageVolumes()) {
                        if (split[0].equalsIgnoreCase(volume.getUuid()) && volume.getDirectory() != null) {
                            return volume.getDirectory() + "/" + split[1];
                        }
                    }
                }
            }
            if ("com.android.providers.media.documents".equals(uri.getAuthority()) && split.length > 1) {
                // A media document id becomes a content URI for the image with that id, which the
                // query below then resolves.
                uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(split[1]));
            }
        }
        // Any scheme other than content yields null here.
        if (!"content".equalsIgnoreCase(uri.getScheme())) {
            return null;
        }
        // Reads the DATA column; an empty result, a null cursor or a RuntimeException from the
        // provider each give null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }
}
