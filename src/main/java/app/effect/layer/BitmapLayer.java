/*
 * Loads the image named by the label, scaled within 256 by 256 and blurred with blurRadius, as the
 * overlay's texture, and records its size as both the content size and the image size. It then
 * fills a two-slot texture array with that texture and a newly generated empty one, and clears the
 * pending swap flag.
 */
package app.effect.layer;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.gl.overlay.PlaceholderOverlay;
import app.gl.overlay.base.EffectOverlay;
import app.gl.shader.GlUtils;

import com.velsavex.corephoto.support.BlurUtils;
import com.velsavex.corephoto.support.ImageUtils;

public class BitmapLayer extends EffectOverlay implements PlaceholderOverlay {
    private int blurRadius = 15;

    public BitmapLayer(String label, int glUnit) {
        super(label, glUnit);
    }

    public int getBlurRadius() {
        return blurRadius;
    }

    @Override
    public void load(int x, int y) {
        String path = getLabel();
        // A null or empty label skips decoding but still sets up both slots, so slot 0 gets
        // whatever textureId already held.
        if (path != null && !"".equals(path)) {
            Bitmap bm = ImageUtils.decodeBitmapWithinArea(path, 256, 256);
            if (bm != null) {
                bm = BlurUtils.blur(bm, blurRadius, true);
                setContentWidth(bm.getWidth());
                setContentHeight(bm.getHeight());
                setImageWidth(bm.getWidth());
                setImageHeight(bm.getHeight());
                textureId = GlUtils.loadTexture(bm);
                bm.recycle();
            }
        }
        // second slot gets a fresh, empty texture
        textureIds[0] = textureId;
        int[] temp = new int[1];
        GLES20.glGenTextures(1, temp, 0);
        textureIds[1] = temp[0];
        hasPendingSwap = false;

    }

    /**
     * The new radius is used only by the next load call.
     */
    public void setBlurRadius(int blurRadius) {
        this.blurRadius = blurRadius;
    }
}
