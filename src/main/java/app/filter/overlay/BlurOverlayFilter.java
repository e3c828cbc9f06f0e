/*
 * An effect overlay that adds a vertical flip switch and an alpha factor to the inherited
 * uniforms. It also holds a background colour and a second blend source for callers to read.
 */
package app.filter.overlay;

import android.opengl.GLES20;

import app.blend.source.BlendSource;
import app.gl.overlay.base.EffectOverlay;

public class BlurOverlayFilter extends EffectOverlay {
    private boolean reversed;
    /**
     * 0xffffff leaves the top byte zero when read as ARGB.
     */
    private int backgroundColor = 0xffffff;
    private float blurDistance = 1.0f;
    private BlendSource overlay;

    public BlurOverlayFilter(String imagePath, int sourceType, int glUnit, int fitScaleMode, boolean reversed) {
        super(imagePath, sourceType, glUnit, fitScaleMode);
        this.reversed = reversed;
    }

    @Override
    protected void bindUniforms() {
        // The base uniforms are set first, so the two set below take effect even if the base also
        // sets flipV or alpha.
        super.bindUniforms();
        // When reversed, flipY is inverted: 0 becomes 1 and 1 becomes 0.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "flipV"), reversed ? 1.0f - flipY : flipY);
        // The shader gets alpha scaled by blurDistance; for example, alpha 0.8 with a distance of
        // 0.5 gives 0.4.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "alpha"), alpha * blurDistance);
    }

    public void setReversed(boolean reversed) {
        this.reversed = reversed;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public float getBlurDistance() {
        return blurDistance;
    }

    public void setBlurDistance(float distance) {
        blurDistance = distance;
    }

    public BlendSource getOverlay() {
        return overlay;
    }

    public void setOverlay(BlendSource overlay) {
        this.overlay = overlay;
    }
}
