/*
 * Runs android.media.effect Effects on the loaded image using a ping-pong pair of textures.
 * applyEffect() renders textureIds[0] into textureIds[1] and marks a pending swap, which makes
 * bindUniforms() draw the result. swapTextures() then makes the result the new input so the next
 * effect builds on it, while clearPendingSwap() falls back to the unedited input.
 */
package app.gl.overlay.base;

import android.media.effect.Effect;
import android.opengl.GLES20;

import app.log.Log2;

public class EffectOverlay extends GlOverlayBase {
    protected int[] textureIds;
    protected boolean hasPendingSwap;

    public EffectOverlay(String imagePath, int glUnit) {
        this(imagePath, 0, glUnit, 1);
    }

    public EffectOverlay(String imagePath, int sourceType, int glUnit, int fitScaleMode) {
        super(imagePath, sourceType, glUnit, fitScaleMode);
        textureIds = new int[2];
        hasPendingSwap = false;
    }

    @Override
    protected void bindUniforms() {
        // This is set before the base call because the base binds whatever textureId holds.
        textureId = hasPendingSwap ? textureIds[1] : textureIds[0];

        super.bindUniforms();
    }

    public void clearPendingSwap() {
        hasPendingSwap = false;
    }

    public void swapTextures() {
        if (hasPendingSwap) {
            int firstIndex = textureIds[0];
            textureIds[0] = textureIds[1];
            textureIds[1] = firstIndex;
            hasPendingSwap = false;
        }
    }

    public void applyEffect(Effect effect) {

        effect.apply(textureIds[0], (int) getImageWidth(), (int) getImageHeight(), textureIds[1]);

        Log2.logInfo("OpenGLOverlay", "textureIds[0]:" + textureIds[0] + " textureIds[1]:" + textureIds[1]);

        //Set GL_BLEND
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        hasPendingSwap = true;
    }

    @Override
    public void unload() {
        super.unload();
        GLES20.glDeleteTextures(2, textureIds, 0);
    }

    @Override
    public void load(int windowWidth, int windowHeight) {
        super.load(windowWidth, windowHeight);
        // Slot 0 takes the texture the base just loaded, and slot 1 is a fresh name that
        // Effect.apply fills.
        textureIds[0] = textureId;
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureIds[1] = textures[0];
        hasPendingSwap = false;
    }
}
