/*
 * Decodes an image on the calling thread and shows it in an ImageView, falling back to a
 * placeholder bitmap when decoding gives nothing.
 */
package app.editor.core.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import app.log.Log2;

import java.io.IOException;
import java.io.InputStream;

public class ImageLoader {

    public static void load(Context context, String path, ImageView imageView, Bitmap placeholder, BitmapFactory.Options options) {
        Bitmap bitmap = null;
        // A path that starts with a slash is read from the file system; anything else is opened as
        // an asset path.
        if (path.startsWith("/")) {
            bitmap = BitmapFactory.decodeFile(path, options);
        } else {
            try (InputStream in = context.getAssets().open(path)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            } catch (IOException e) {
                Log2.logInfo("ImageLoader", "load() " + path + ": " + e);
            }
        }
        // A null result, from a failed decode or an asset that cannot be opened, shows the
        // placeholder, which may itself be null.
        imageView.setImageBitmap(bitmap != null ? bitmap : placeholder);
    }

    public static void loadImage(Context context, String path, ImageView imageView, Bitmap placeholder, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 2 decodes at half the width and height, and 4 at a quarter.
        options.inSampleSize = sampleSize;
        load(context, path, imageView, placeholder, options);
    }
}
