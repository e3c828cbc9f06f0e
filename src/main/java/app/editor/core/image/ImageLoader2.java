/*
 * A background decoder for thumbnails, driven by a params array. params[0] picks the kind: 2 asks
 * a blend source for its bitmap, 0 decodes a media store image by id, and any other value yields
 * null. A media image is read twice, once for its bounds and once at a power-of-two sample size,
 * then rotated by params[2].
 */
package app.editor.core.image;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import app.blend.source.BlendSource;
import app.editor.core.image.loader.ImageDecoder;
import app.log.Log2;

import com.velsavex.corephoto.support.ImageUtils;

import java.io.IOException;
import java.io.InputStream;

public class ImageLoader2 extends ImageDecoder {
    private final int imageSize;
    private final BitmapFactory.Options options;

    public ImageLoader2(Context context, int imageSize, BitmapFactory.Options options) {
        super(context);
        this.imageSize = imageSize;
        this.options = options;
    }

    @Override
    protected Bitmap processBitmap(Object[] params) {
        if (((Integer) params[0]) == 2) {
            return ((BlendSource) params[1]).getBitmap();
        }
        if (((Integer) params[0]) != 0) {
            return null;
        }
        // params[1] must be a Long holding the media store image id.
        Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, (Long) params[1]);
        // An optional params[3] overrides the constructor's options, but only its bitmap config is
        // copied into the fresh decode options.
        BitmapFactory.Options given = params.length > 3 && params[3] != null ? (BitmapFactory.Options) params[3] : options;
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inPreferredConfig = given.inPreferredConfig;
        try {
            decode.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, decode);
            }
            decode.inJustDecodeBounds = false;
            decode.inSampleSize = 1;
            // Doubles the sample size while the shorter side would still be at least imageSize
            // after one more halving. For a 4000x3000 image with imageSize 500: 3000/2 = 1500 and
            // 3000/4 = 750 pass, 3000/8 = 375 fails, so inSampleSize ends at 4.
            while (Math.min(decode.outWidth, decode.outHeight) / (decode.inSampleSize * 2) >= imageSize) {
                decode.inSampleSize *= 2;
            }
            Bitmap bitmap;
            // A second stream is opened because the bounds pass has already consumed the first
            // one.
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, decode);
            }
            return ImageUtils.rotateByAngle(bitmap, (Integer) params[2]);
        } catch (IOException | RuntimeException e) {
            Log2.logInfo("ImageLoader2", "processBitmap() " + uri + ": " + e);
            return null;
        }
    }
}
