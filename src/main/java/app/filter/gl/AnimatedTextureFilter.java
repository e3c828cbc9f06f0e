/*
 * An effect overlay that can hold a bitmap texture and another blend source, and switches between
 * two layouts with a 300 ms animation. Each toggle flips layoutState: from 0 it zooms to 1.5 times
 * fitScale at the current offset, and from 1 it returns to fitScale at centerX and centerY. A
 * negative loop count turns toggling off.
 */
package app.filter.gl;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import app.blend.source.BlendSource;
import app.blend.source.resource.ResourceSourceImpl;
import app.gl.overlay.base.EffectOverlay;
import app.gl.shader.GlUtils;

public class AnimatedTextureFilter extends EffectOverlay {
    private BlendSource overlay;
    private Bitmap effectBitmap;
    protected float centerX, centerY, fitScale;
    protected int layoutState;
    private int loopCount;
    private ValueAnimator animator;

    public AnimatedTextureFilter(Context context, int glUnit, String imagePath, int sourceType, int fitScaleMode) {
        super(imagePath, sourceType, glUnit, fitScaleMode);
    }

    public BlendSource getOverlay() {
        return overlay;
    }

    public void setOverlay(BlendSource overlay) {
        this.overlay = overlay;
    }

    public void setBitmap(Bitmap bitmap) {
        effectBitmap = bitmap;
        textureId = GlUtils.loadTexture(bitmap);
    }

    public Bitmap getThumbnails() {
        return effectBitmap;
    }

    public boolean hasImage() {
        // True only for a non-null, non-empty label; getItem returns null otherwise.
        return getLabel() != null && !getLabel().isEmpty();
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public void toggleAnimation(GLSurfaceView view) {
        if (loopCount < 0) {
            return;
        }
        // Starts from the current values, so a toggle during a running animation continues from
        // wherever that animation stopped.
        final float fromScale = userScaleX, fromX = translateX, fromY = translateY;
        final float toScale = layoutState == 0 ? fitScale * 1.5f : fitScale;
        final float toX = layoutState == 0 ? translateX : centerX;
        final float toY = layoutState == 0 ? translateY : centerY;
        // The state flips before the animation starts, so a second toggle mid-animation aims for
        // the other layout.
        layoutState = 1 - layoutState;
        if (animator != null) {
            // Cancelling stops the old animation's updates from overwriting the new one's values.
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(300);
        animator.addUpdateListener(animation -> {
            float t = (Float) animation.getAnimatedValue();
            // A linear blend. At t = 0.5, going from scale 1 to 1.5 gives 1.25, and both axes get
            // the same scale.
            userScaleX = userScaleY = fromScale + (toScale - fromScale) * t;
            translateX = fromX + (toX - fromX) * t;
            translateY = fromY + (toY - fromY) * t;
            view.requestRender();
        });
        animator.start();
    }

    public ResourceSourceImpl getItem() {
        // The label is passed as both arguments of the resource source.
        return hasImage() ? new ResourceSourceImpl(getLabel(), getLabel()) : null;
    }
}
