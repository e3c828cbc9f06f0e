/*
 * Loads the image at the path held in the label, scaled to fit within 256 by 256, blurs it and
 * uploads it as this overlay's texture. load also records the decoded size as the content size.
 * setBlurScale deletes the current texture and rebuilds it with the new blur, so it must run where
 * a GL context is current.
 */
package app.effect.filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.gl.overlay.base.GlOverlayBase;
import app.gl.shader.GlUtils;

import com.velsavex.corephoto.support.BlurUtils;
import com.velsavex.corephoto.support.ImageUtils;

public class AlphaFilter extends GlOverlayBase {
    private float blurScale = 0.3f;

    public AlphaFilter(String label) {
        super(label, 0);
    }

    @Override
    public void load(int x, int y) {
        Bitmap bm = ImageUtils.decodeBitmapWithinArea(getLabel(), 256, 256);
        if (bm != null) {
            setContentWidth(bm.getWidth());
            setContentHeight(bm.getHeight());
            // The blur radius is blurScale times 50, truncated to int, so the default 0.3 gives a
            // radius of 15.
            bm = BlurUtils.blur(bm, (int) (blurScale * 50), true);
            textureId = GlUtils.loadTexture(bm);
            bm.recycle();
        }

    }

    public void setBlurScale(float blurScale) {
        this.blurScale = blurScale;
        // Unlike load, this path leaves the content size as it was.
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        Bitmap bm = ImageUtils.decodeBitmapWithinArea(getLabel(), 256, 256);
        if (bm != null) {
            bm = BlurUtils.blur(bm, (int) (blurScale * 50), true);
            textureId = GlUtils.loadTexture(bm);
            bm.recycle();
        }
    }


}
