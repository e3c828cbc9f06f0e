package app.filter.gl;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import app.blend.source.BlendSource;
import app.blend.source.resource.ResourceSourceImpl;
import app.gl.overlay.base.EffectOverlay;
import app.gl.shader.GlUtils;

/**
 * A photo cell of a collage, with the source chosen for it in the menus.
 */
public class AnimatedTextureFilter extends EffectOverlay {
    private BlendSource overlay;
    private Bitmap effectBitmap;
    /** The centre of the cell the photo fills and the scale that just fills it: the double tap zooms back to them. */
    protected float centerX, centerY, fitScale;
    /** 0: the photo fills its cell; 1: zoomed in by the double tap. */
    protected int layoutState;
    /** -1: the double tap does not zoom the photo. */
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

    /** The cell's picture with its effect, rendered offscreen: it becomes the cell's texture (on the GL thread). */
    public void setBitmap(Bitmap bitmap) {
        effectBitmap = bitmap;
        textureId = GlUtils.loadTexture(bitmap);
    }

    /** The picture last given by {@link #setBitmap}, to give again when the GL context is new. */
    public Bitmap getThumbnails() {
        return effectBitmap;
    }

    public boolean hasImage() {
        return getLabel() != null && !getLabel().isEmpty();
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    /** The double tap: zooms the photo in its cell by half, or back to filling the cell. */
    public void toggleAnimation(GLSurfaceView view) {
        if (loopCount < 0) {
            return;
        }
        final float fromScale = userScaleX, fromX = translateX, fromY = translateY;
        final float toScale = layoutState == 0 ? fitScale * 1.5f : fitScale;
        final float toX = layoutState == 0 ? translateX : centerX;
        final float toY = layoutState == 0 ? translateY : centerY;
        layoutState = 1 - layoutState;
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(300);
        animator.addUpdateListener(animation -> {
            float t = (Float) animation.getAnimatedValue();
            userScaleX = userScaleY = fromScale + (toScale - fromScale) * t;
            translateX = fromX + (toX - fromX) * t;
            translateY = fromY + (toY - fromY) * t;
            view.requestRender();
        });
        animator.start();
    }

    /** The cell's photo as a background source (the background menu's blur), or null for an empty cell. */
    public ResourceSourceImpl getItem() {
        return hasImage() ? new ResourceSourceImpl(getLabel(), getLabel()) : null;
    }
}
