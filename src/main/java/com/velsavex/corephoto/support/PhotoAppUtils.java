/*
 * Provides app-wide helpers for assets, files, the media library and installed packages, around
 * one instance bound to the application context. getInstance(Context) must run before
 * getInstance() or getCacheFile, because those read that instance. The instance's context is used
 * for asset decoding, the cache directory, saving with a media scan and the lazily loaded lock
 * bitmap. The static helpers resolve storage folders, public first and internal second, and many
 * of them log failures instead of throwing.
 */
package com.velsavex.corephoto.support;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.widget.Toast;

import app.editor.CorePhotoApp;
import app.editor.DrawableRes;
import app.editor.StringRes;
import app.log.Log2;

import com.crashlytics.android.Crashlytics;
import com.velsavex.corephoto.view.ButtonDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PhotoAppUtils {

    /**
     * The instance holds only the application context (see getInstance(Context)), so keeping it in
     * a static field does not pin an activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static PhotoAppUtils instance;

    private Context context;
    /**
     * getLockBitmap decodes this once and shares it with every caller, so callers must not recycle
     * it.
     */
    private Bitmap lockBitmap;

    private PhotoAppUtils(Context context) {
        this.context = context;
    }

    /**
     * 由assets讀取bitmap,支援低記憶體裝置
     */
    private Bitmap decodeAssetBitmap(final String assetPath,
                                     final int inSampleSize,
                                     final Bitmap.Config bitmapConfig,
                                     final boolean lowMemoryReduce) {
        Bitmap bitmap = null;
        InputStream assetStream = null;

        final boolean lowMemoryDevice = CorePhotoApp.isLowMemoryDevice(context);
        int sampleSize = inSampleSize;
        // On low-memory devices, and only when requested, the sample size grows by one. For
        // example, 1 becomes 2, which halves each side of the decoded asset.
        if (lowMemoryReduce && lowMemoryDevice) {
            // 低記憶體機種縮小優化,降低初始記憶體的要求
            sampleSize = inSampleSize + 1;
        }

        try {
            // read file
            try {
                assetStream = context.getAssets().open(assetPath);
                // decode bitmap
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = sampleSize;
                options.inPreferredConfig = bitmapConfig;
                // Returns null when the asset is missing, unreadable or too large for memory. Both
                // kinds of failure are logged rather than thrown, and the stream is closed in
                // every case.
                bitmap = BitmapFactory.decodeStream(assetStream, null, options);
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
                Log2.logDebug("PhotoAppUtils", "file not found in assets folder");
            } catch (OutOfMemoryError e) {
                Crashlytics.logException(e);
                Crashlytics.log("readAssetBitmap() isLowMemory:" + lowMemoryDevice + "  OutOfMemoryError.");
            }
        } finally {
            try {
                if (assetStream != null) assetStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * get cache file, if it's exist, delete it
     */
    public static File getCacheFile(String fileName) {
        // Depends on getInstance(Context) having been called. The returned file is not created;
        // any earlier copy with the same name is only deleted.
        final File cacheFolder = getInstance().getCacheDirectory();
        File cacheFile = new File(cacheFolder, fileName);
        if (cacheFile.exists()) {
            cacheFile.delete();
        }

        return cacheFile;
    }

    public static String getGreeting() {
        final Calendar calendar = Calendar.getInstance();
        final int month = calendar.get(Calendar.MONTH);
        final int day = calendar.get(Calendar.DAY_OF_MONTH);
        // This text is used when no seasonal range matches. The day ranges are inclusive, and only
        // three months have special cases.
        String greeting = "Happytime";
        switch (month) {
            case Calendar.JANUARY:
                if (day <= 3) {
                    greeting = "Happy New Year";
                }
                break;
            case Calendar.DECEMBER:
                if (day >= 20 && day <= 27) {
                    greeting = "Merry Christmas";
                } else if (day >= 28) {
                    greeting = "Happy New Year";
                }
                break;
            case Calendar.NOVEMBER:
                if (day >= 18 && day <= 23) {
                    greeting = "Happy Thanksgiving Day";
                }
                break;
        }

        return greeting;
    }

    static String getAppName(Context context) {
        String appName = null;
        Resources resources = context.getResources();
        // getIdentifier looks up the string by name in this app's package. If no such string
        // exists, it returns 0, and getText then throws Resources.NotFoundException.
        int stringId = resources.getIdentifier("app_name", "string", context.getPackageName());
        appName = resources.getText(stringId).toString();
        return appName;
    }

    static String getProviderAuthority(Context context, String filePath) {
        File file = new File(context.getFilesDir(), context.getString(StringRes.root_folder));

        // Returns only a suffix. The path counts as internal when the internal root folder exists
        // and its path appears anywhere in the given path; otherwise the external suffix is used.
        if (file.exists() && filePath.contains(file.getPath())) {
            return ".files_provider";
        } else {
            return ".external_provider";
        }
    }

    public static void showImageInfo(Context context, File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode reads the resolution without loading any pixels.
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);

        String info = "Resolution: " + options.outWidth + "x" + options.outHeight + "\n"
                + "Size: " + FileUtils.formatSize(file.length()) + "\n"
                + "Path: " + file.getAbsolutePath();
        new ButtonDialog(context,
                context.getString(StringRes.photo_info),
                info,
                context.getString(android.R.string.ok)).show();
    }

    public static void removeFromMediaStore(Context context, String filePath, Uri uri) {
        try {
            Log2.logInfo("PhotoAppUtils", "scanDeletedFile() path:" + filePath);
            // Removes the rows under uri whose DATA column equals the path. Failures are only
            // logged.
            context.getContentResolver().delete(uri,
                    MediaStore.Images.Media.DATA + "=?",
                    new String[]{filePath});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isPackageInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        boolean isInstalled = false;
        try {
            // GET_ACTIVITIES only shapes the returned info. Whether the package counts as
            // installed depends only on whether NameNotFoundException is thrown.
            pm.getPackageInfo(packagename,
                    PackageManager.GET_ACTIVITIES);
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false;
        }
        return isInstalled;
    }

    public static PackageInfo getPackageInfo(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A placeholder instance is returned instead of null, so callers can read its fields
            // without a null check.
            packageInfo = new PackageInfo();
            packageInfo.packageName = "";
        }
        return packageInfo;
    }

    public static PhotoAppUtils getInstance() {
        return instance;
    }

    public static void scanFile(Context context, String filePath) {
        try {
            Log2.logInfo("PhotoAppUtils", "scanAddedFile() path:" + filePath);
            // The scan runs asynchronously, so this method can return before it ends. The callback
            // only logs the path and its new content URI.
            MediaScannerConnection.scanFile(context,
                    new String[]{filePath},
                    null,
                    (path, uri) -> Log2.logInfo("PhotoAppUtils", "Finished scanning " + path + " New row: " + uri));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static File getRootFolder(Context context) {
        // Element 0 is the public folder when it could be used, and the internal folder otherwise.
        // An empty list makes get(0) throw IndexOutOfBoundsException.
        return getRootFolders(context).get(0);
    }

    public static void showToast(Context context, String text) {
        final Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static List<File> getRootFolders(Context context) {
        List<File> rootFolders = new ArrayList<>();

        // debug
        final StringBuilder sb = new StringBuilder();
        // Collects diagnostics that are sent to the crash log only when a folder could not be
        // obtained.
        sb.append("Permission Granted:")
                .append(PermissionUtils.hasStoragePermission(context));

        // Get the public external storage folder
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            final File folder = Environment.getExternalStoragePublicDirectory(
                    context.getString(StringRes.root_folder));
            if (folder != null) {
                sb.append(" Folder: MEDIA_MOUNTED:")
                        .append(folder.getAbsolutePath());
                if (!folder.exists() && !folder.mkdirs()) {
                    sb.append(" Error(1).");
                }
                if (folder.exists()) {
                    rootFolders.add(folder);
                }
            }
        }

        // A missing public folder is reported, but the internal folder is still tried so that
        // callers get a fallback.
        if (rootFolders.size() == 0) {
            Crashlytics.log(sb.toString());
            Crashlytics.logException(new Exception("(Primary)getRootFolder failed."));
        }

        // Get the folder inside the app's internal files directory
        final File folder2 = new File(context.getFilesDir(),
                context.getString(StringRes.root_folder));
        sb.append(" Folder: getFilesDir():")
                .append(folder2.getAbsolutePath());
        // The internal folder under getFilesDir is appended last, if it exists or can be created.
        // The list therefore holds zero, one or two entries.
        if (!folder2.exists() && !folder2.mkdirs()) {
            sb.append(" Error(2).");
        }
        if (folder2.exists()) {
            rootFolders.add(folder2);
        }

        if (rootFolders.size() == 0) {
            Crashlytics.log(sb.toString());
            Crashlytics.logException(new Exception("getRootFolder failed."));
        }
        return rootFolders;
    }

    public static PhotoAppUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (PhotoAppUtils.class) {
                if (instance == null) {
                    // Only the first context is kept, as its application context; contexts passed
                    // on later calls are ignored.
                    instance = new PhotoAppUtils(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * get timestamp format is 20140323_124559
     */
    public static String getTimestamp() {
        // SimpleDateFormat instances keep mutable state, so a fresh one per call avoids sharing it
        // between threads. Locale.US keeps the digits ASCII whatever the device locale is.
        final SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
        String timestamp = s.format(new Date());
        return timestamp;
    }

    private File getCacheDirectory() {
        return context.getCacheDir();
    }

    public Bitmap loadAssetBitmap(String fileName, int inSampleSize) {
        // This overload always applies the low-memory sample increase.
        return decodeAssetBitmap(fileName, inSampleSize,
                Bitmap.Config.ARGB_8888, true);
    }

    /**
     * reload bitmap from assets
     *
     * @param lowMemoryDeviceSupport, 在低記憶體裝置是否將Sample調大
     */
    public Bitmap loadAssetBitmap(String fileName, int inSampleSize,
                                  boolean lowMemoryDeviceSupport) {
        return decodeAssetBitmap(fileName, inSampleSize,
                Bitmap.Config.ARGB_8888, lowMemoryDeviceSupport);
    }

    public void saveBitmap(final Bitmap bitmap, final String path) throws IOException {
        saveBitmap(bitmap, path, true);
    }

    public void saveBitmap(final Bitmap bitmap, final String path, boolean scan) throws IOException {
        // A null or recycled bitmap is skipped, and no file is written.
        if (bitmap != null && !bitmap.isRecycled()) {
            File file = new File(path);
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                // A path ending in .png is written as PNG and any other path as JPEG, both at
                // quality 100. If compress returns false, an IOException is thrown, and the
                // finally block still closes the stream.
                if (!bitmap.compress(path.endsWith(".png") ?
                                Bitmap.CompressFormat.PNG :
                                Bitmap.CompressFormat.JPEG, 100,
                        fileOutputStream)) {
                    throw new IOException("bitmap not encoded: " + path);
                }
                fileOutputStream.flush();
            } finally {
                fileOutputStream.close();
            }
            if (scan) {
                scanFile(context, path);
            }
            // The bitmap is recycled once it is written, so callers must not use it afterwards.
            // When an exception is thrown earlier, the bitmap is left unrecycled.
            bitmap.recycle();
        }
    }

    public Bitmap loadBitmap(final String path) {
        // The path is read from assets, not the file system, at full size unless the low-memory
        // increase applies.
        return loadAssetBitmap(path, 1);
    }

    /**
     * synchronized makes concurrent first calls decode the resource only once.
     */
    public synchronized Bitmap getLockBitmap() {
        if (lockBitmap == null) {
            lockBitmap = BitmapFactory.decodeResource(context.getResources(),
                    DrawableRes.template_lock);
        }
        return lockBitmap;
    }

    public File getRootFolder() {
        return getRootFolder(context);
    }
}
