/*
 * Interpolates a ZoomLayer's uniform scale and translation linearly between two states as a
 * ValueAnimator runs. It writes the layer's fields directly and requests a render on each frame.
 */
package app.effect.layer;

import android.animation.ValueAnimator;
import android.opengl.GLSurfaceView;

class ZoomAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final ZoomLayer layer;
    final float fromScale;
    final float toScale;
    final float fromCenterX;
    final float toCenterX;
    final float fromCenterY;
    final float toCenterY;
    final GLSurfaceView surfaceView;

    ZoomAnimationListener(ZoomLayer layer, float fromScale, float toScale, float fromCenterX, float toCenterX, float fromCenterY, float toCenterY, GLSurfaceView surfaceView) {
        this.layer = layer;
        this.fromScale = fromScale;
        this.toScale = toScale;
        this.fromCenterX = fromCenterX;
        this.toCenterX = toCenterX;
        this.fromCenterY = fromCenterY;
        this.toCenterY = toCenterY;
        this.surfaceView = surfaceView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animated value is a Float running from 0 to 1. At 0.5, a scale going from 2.0 to 3.0
        // gives 2.5, and an x going from 0 to 100 gives 50.
        float alpha = (Float) animation.getAnimatedValue();
        float scale = fromScale + (toScale - fromScale) * alpha;
        float cx = fromCenterX + (toCenterX - fromCenterX) * alpha;
        float cy = fromCenterY + (toCenterY - fromCenterY) * alpha;
        // Both axes get the same scale. These writes do not pass through the layer's
        // applyTransform, so its clamping does not apply during the animation.
        layer.userScaleY = scale;
        layer.userScaleX = scale;
        layer.translateX = cx;
        layer.translateY = cy;
        surfaceView.requestRender();
    }
}
