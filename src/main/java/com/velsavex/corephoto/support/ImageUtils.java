/*
 * Decodes, resizes, crops and rotates bitmaps, and returns a placeholder image when rotation
 * fails. File decoding first reads only the image bounds to pick a power-of-two sample size.
 * decodeFileAndRotate then decodes the bitmap and straightens it using the EXIF orientation. Most
 * transforms return a new bitmap and recycle their input when a new one was made, so callers must
 * switch to the returned bitmap and drop the old reference.
 */
package com.velsavex.corephoto.support;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.opengl.GLES20;

import androidx.exifinterface.media.ExifInterface;

import app.log.Log2;

import com.crashlytics.android.Crashlytics;

import java.io.IOException;

public class ImageUtils {
    public static int getExifRotation(String path) {
        int rotateAngle = 0;
        // A null path, an unreadable file or any orientation value other than 3, 6 or 8 yields 0.
        if (path != null) {
            try {
                ExifInterface exif = new ExifInterface(path);
                // EXIF orientation: 1 = normal, 6 = 90, 3 = 180, 8 = 270 degrees
                int rotation = exif.getAttributeInt("Orientation", 1);

                if (rotation == 6) {
                    rotateAngle = 90;
                } else if (rotation == 3) {
                    rotateAngle = 180;
                } else if (rotation == 8) {
                    rotateAngle = 270;
                }
            } catch (IOException e) {
                Log2.logInfo("ImageUtils", e.getMessage());
            }
        }
        return rotateAngle;
    }

    public static Bitmap createErrorBitmap() {
        // A fixed 512x512 image with a white background and red text. rotateByDegrees returns it
        // in place of a bitmap it could not rotate.
        final Bitmap bitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_4444);
        final Canvas canvas = new Canvas(bitmap);
        final Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawPaint(paint);
        paint.setTextSize(20);
        paint.setColor(Color.RED);
        canvas.drawText("Error to load", 10, 30, paint);
        canvas.drawText("Please choose another photo.", 10, 70, paint);
        int glError;
        // This only reports a pending OpenGL error to the logs; the returned bitmap is the same
        // either way.
        if ((glError = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log2.logDebug("ImageUtils", " OpenGLUtils.createErrorBitmap() " + glError);
            Crashlytics.log("OpenGLUtils.createErrorBitmap() glError:" + glError);
        }
        return bitmap;
    }

    /**
     * Crop the longest side
     * if the width is longer, crop in center, else
     * return the center square part of a bitmap
     */
    private static Bitmap cropToSquare(Bitmap source) {
        Bitmap finalImage = null;
        // Integer division centres the square: an 800x600 source gives an x offset of 400 - 300 =
        // 100 and a 600x600 result. The source is not recycled here.
        if (source.getWidth() >= source.getHeight()) {
            finalImage = Bitmap.createBitmap(source,
                    source.getWidth() / 2 - source.getHeight() / 2,
                    0,
                    source.getHeight(),
                    source.getHeight());
        } else {
            finalImage = Bitmap.createBitmap(source,
                    0,
                    source.getHeight() / 2 - source.getWidth() / 2,
                    source.getWidth(),
                    source.getWidth());
        }
        return finalImage;
    }

    /**
     * Recycle the original bitmap
     */
    public static Bitmap scaleBitmap(Bitmap source, float scale) {
        Bitmap finalImage = source;

        if (finalImage != null && !finalImage.isRecycled()
                && scale != 1.0f) {
            // The int casts truncate the sizes, so 1001 x 0.5 gives 500. The input is recycled
            // once the scaled copy exists. A scale of 1, a null bitmap or an already recycled
            // bitmap is returned unchanged and is not recycled.
            Bitmap newImage = Bitmap.createScaledBitmap(finalImage,
                    (int) (finalImage.getWidth() * scale),
                    (int) (finalImage.getHeight() * scale),
                    true);
            finalImage.recycle();
            finalImage = newImage;
        }
        return finalImage;
    }

    /**
     * Recycle old bitmap
     */
    public static Bitmap createSquareThumbnail(Bitmap source, int newSize) {
        Bitmap finalImage = null;

        if (source != null && !source.isRecycled()) {
            final int oldWidth = source.getWidth();
            final int oldHeight = source.getHeight();
            int maxSize = oldWidth <= oldHeight ? oldHeight : oldWidth;
            // The longer side is scaled to newSize and the crop then trims the other side. For
            // example, 1000x500 with newSize 200 scales by 0.2 to 200x100, then crops to a 100x100
            // thumbnail. The result's side therefore equals the scaled shorter side.
            final float scale = newSize * 1.0f / maxSize;

            // scale
            Bitmap newImage = scaleBitmap(source, scale);

            // center crop
            finalImage = cropToSquare(newImage);

            // createBitmap can return its source when the crop spans the whole bitmap, so the
            // scaled image is recycled only when a separate square was produced.
            if (newImage != finalImage) {
                newImage.recycle();
            }
        }

        return finalImage;
    }

    /**
     * Read bitmap with sample size
     *
     * @param inSampleSize, should be power of 2
     */
    public static Bitmap readFileBitmap(String filePath, int inSampleSize) {
        Log2.logInfo("ImageUtils", "readFileBitmap() inSampleSize:" + inSampleSize);

        Bitmap bitmap = null;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The sample size divides each side, so a value of 4 decodes a 4000x3000 file at about
        // 1000x750. The decoded bitmap can be null when decoding fails, and rotation passes the
        // null through.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inSampleSize = inSampleSize;
        bitmap = decodeFileAndRotate(filePath, options);
        return bitmap;
    }

    /**
     * 讀取 bitmap 時,希望大小限制在一定的範圍內
     *
     * @param maxWidth,  e.g. 512
     * @param maxHeight, e.g. 512
     */
    public static Bitmap decodeBitmapWithinArea(String filePath, int maxWidth, int maxHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This is a bounds-only pass: no pixels are allocated, and only outWidth and outHeight are
        // filled.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int height = options.outHeight;
        int width = options.outWidth;

        // determine inSampleSize
        int inSampleSize = 1;
        int area = height * width;
        // Each round halves both sides and doubles the sample size until the pixel count fits. For
        // example, 4000x3000 against 512x512 (262144) goes through 12000000, 3000000, 750000 and
        // 187500, ending at inSampleSize 8.
        while (area > (maxWidth * maxHeight)) {
            height = height / 2;
            width = width / 2;
            inSampleSize = inSampleSize * 2;
            area = height * width;
        }

        return readFileBitmap(filePath, inSampleSize);
    }

    /**
     * 讀取 bitmap 時,希望大小限制在一定的範圍內
     *
     * @param maxSize, e.g. 512
     */
    public static Bitmap decodeBitmapWithinSize(String filePath, int maxSize) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int height = options.outHeight;
        int width = options.outWidth;

        // determine inSampleSize
        int inSampleSize = 1;
        // Unlike the area rule, here both sides must fit the limit. For example, 1024x768 with
        // maxSize 512 stops at 512x384 with inSampleSize 2.
        while (height > maxSize || width > maxSize) {
            height = height / 2;
            width = width / 2;
            inSampleSize = inSampleSize * 2;
        }

        return readFileBitmap(filePath, inSampleSize);
    }

    private static Bitmap decodeFileAndRotate(String filePath, BitmapFactory.Options options) {
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);

        // rotate the bitmap if It's needed.
        int rotateAngle = getExifRotation(filePath);
        // rotateByDegrees recycles the decoded bitmap when it makes a rotated copy, so only the
        // returned bitmap may be used.
        bitmap = rotateByDegrees(bitmap, rotateAngle);

        return bitmap;
    }

    public static void recycleDrawable(Drawable drawable) {
        // Only bitmap-backed drawables are touched. Null and other kinds of drawable are ignored,
        // and a bitmap that is already recycled is skipped.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bmpDrawable = (BitmapDrawable) drawable;
            if (bmpDrawable.getBitmap() != null
                    && !bmpDrawable.getBitmap().isRecycled()) {
                bmpDrawable.getBitmap().recycle();
            }
        }
    }

    public static Bitmap rotateByAngle(Bitmap bitmap, int mediaRotateAngle) {
        int rotateAngle = 0;
        // Snaps any angle to a right angle: 100 gives 90, 200 gives 180 and 300 gives 270. An
        // angle of 45 or less, 315 or more, or a negative angle gives 0 and leaves the bitmap as
        // it is.
        if (mediaRotateAngle > 45 && mediaRotateAngle < 135) {
            rotateAngle = 90;
        } else if (mediaRotateAngle >= 135 && mediaRotateAngle < 225) {
            rotateAngle = 180;
        } else if (mediaRotateAngle >= 225 && mediaRotateAngle < 315) {
            rotateAngle = 270;
        } else {
            rotateAngle = 0;
        }

        bitmap = rotateByDegrees(bitmap, rotateAngle);
        return bitmap;
    }

    private static Bitmap rotateByDegrees(
            final Bitmap bitmap, final int rotateAngle) {
        Bitmap rotatedBitmap = bitmap;
        try {
            if (bitmap != null && rotateAngle != 0) {
                final Matrix matrix = new Matrix();
                matrix.postRotate(rotateAngle);
                rotatedBitmap = Bitmap.createBitmap(bitmap,
                        0,
                        0,
                        bitmap.getWidth(),
                        bitmap.getHeight(),
                        matrix,
                        true);
                // createBitmap can return the input itself, so the input is recycled only when a
                // new bitmap was made.
                if (rotatedBitmap != bitmap) {
                    bitmap.recycle();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            // On failure, the input's size is logged and the input is recycled. The error bitmap
            // is then returned instead, so callers receive a placeholder and never the recycled
            // original.
            if (!bitmap.isRecycled()) {
                Crashlytics.log("width:" + bitmap.getWidth() + " height:" + bitmap.getHeight());
                bitmap.recycle();
            }
            Crashlytics.log(1, "rotateBitmap() error", e.getMessage());
            Crashlytics.logException(e);
            rotatedBitmap = createErrorBitmap();
        }

        return rotatedBitmap;
    }

}
