/*
 * Makes downscaled, rotation-corrected JPEG copies of picked gallery images in a cache folder and
 * reports progress to a listener on the main thread. Every public call is queued on one worker
 * thread, so copies, action requests and release run strictly in call order, and the processed
 * counter is only changed there.
 */
package com.velsavex.corephoto.view.multiselect;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import app.log.Log2;

import com.velsavex.corephoto.support.FileUtils;
import com.velsavex.corephoto.support.ImageUtils;
import com.velsavex.corephoto.view.model.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PhotoSelectionHelper {
    private static final String TAG = "PhotoSelectionHelper";
    private static final ExecutorService queue = Executors.newSingleThreadExecutor();
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static int processed;

    public interface PhotoSelectionListener {
        void onProgress(int done);

        void onActionRequested(int actionId);
    }

    public static void processPhoto(final Photo photo, Activity activity, final int screenWidth, final int screenHeight, final int sizeFactor, final PhotoSelectionListener listener) {
        final Context context = activity.getApplicationContext();
        queue.execute(() -> {
            // Photos that already have a path, or have no gallery id, skip copying but still count
            // toward progress.
            if (photo.path == null && photo.sourceId != 0) {
                prepareCopy(context, photo, screenWidth * sizeFactor, screenHeight * sizeFactor);
            }
            // The count is captured before posting because processed can change again before the
            // main thread runs the callback.
            final int done = ++processed;
            handler.post(() -> listener.onProgress(done));
        });
    }

    private static void prepareCopy(Context context, Photo photo, int maxWidth, int maxHeight) {
        Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.toString(photo.sourceId));
        String source = FileUtils.getPath(context, uri);
        if (source == null) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source, options);
        // For a 90 or 270 degree rotation the width and height swap, so the limits are checked
        // against the turned size.
        boolean turned = photo.rotation % 180 != 0;
        int width = turned ? options.outHeight : options.outWidth;
        int height = turned ? options.outWidth : options.outHeight;
        options.inSampleSize = 1;
        // Doubles the sample size until both sides fit; a 4000x3000 image turned 90 degrees is
        // 3000x4000, and with limits 1080x1920 it stops at 4, giving 750x1000.
        while (width / options.inSampleSize > maxWidth || height / options.inSampleSize > maxHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = ImageUtils.rotateByAngle(BitmapFactory.decodeFile(source, options), photo.rotation);
        // If no bitmap comes back, photo.path stays null and the photo is left unchanged.
        if (bitmap == null) {
            return;
        }
        File folder = new File(context.getCacheDir(), "selected");
        folder.mkdirs();
        File copy = new File(folder, photo.sourceId + ".jpg");
        try (FileOutputStream out = new FileOutputStream(copy)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            // Width and path are set only after compress returns, so an IOException leaves the
            // photo without a path.
            photo.width = bitmap.getWidth();
            photo.path = copy.getAbsolutePath();
        } catch (IOException e) {
            Log2.logInfo(TAG, "prepareCopy() " + source + ": " + e);
        }
    }

    public static void requestAction(final int actionId, final PhotoSelectionListener listener) {
        // Going through the queue means the action reaches the listener only after every earlier
        // queued photo has posted its progress.
        queue.execute(() -> handler.post(() -> listener.onActionRequested(actionId)));
    }

    public static void release(Context context) {
        queue.execute(() -> {
            // Runs after any queued work, so the counter restarts at zero and the copies are
            // deleted only once earlier copies are written.
            processed = 0;
            File[] copies = new File(context.getCacheDir(), "selected").listFiles();
            if (copies != null) {
                for (File copy : copies) {
                    copy.delete();
                }
            }
        });
    }
}
