/*
 * Menu entry for an aspect ratio: it keeps a name and a width/height ratio and draws its own icon
 * as a white outlined rectangle of that shape, with no shader or file paths.
 */
package app.gl.source.element;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.blend.source.BlendSource;

public class ElementMenuItem implements BlendSource {
    private final String name;
    private final float whRatio;

    public ElementMenuItem(String name, float whRatio) {
        this.name = name;
        this.whRatio = whRatio;
    }

    public float getWhRatio() {
        return whRatio;
    }

    @Override
    public Bitmap getBitmap() {
        // A new bitmap starts fully transparent, so only the outline is visible.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        // The longer side is fixed at 56 inside the 64 square and the other side is scaled by the
        // ratio, centred on 32, 32; 16:9 (about 1.78) gives 56 by 31.5, and 9:16 (0.5625) gives
        // 31.5 by 56.
        float w = whRatio >= 1 ? 56 : 56 * whRatio;
        float h = whRatio >= 1 ? 56 / whRatio : 56;
        new Canvas(bitmap).drawRect(32 - w / 2, 32 - h / 2, 32 + w / 2, 32 + h / 2, paint);
        return bitmap;
    }

    @Override
    public int getTextureUnit() {
        return 0;
    }

    @Override
    public String[] getPaths() {
        return null;
    }

    @Override
    public String getShaderBody() {
        return null;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getThumbPath() {
        return null;
    }

    @Override
    public String getShaderHead() {
        return null;
    }
}
