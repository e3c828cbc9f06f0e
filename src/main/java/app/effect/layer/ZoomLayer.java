/*
 * Fits an image overlay to a frame rectangle so that it covers the frame, then lets the user pan
 * and zoom without uncovering it. updateFrame sets the frame size and centre and resets to the
 * cover scale, keeping any pan offset in proportion. toggleZoom animates between the cover scale
 * and 1.5 times it. applyTransform clamps gestures to stay at or above the cover scale and inside
 * the frame. updateFrame has to run first, because the other methods read the frame and the
 * fitScale it sets.
 */
package app.effect.layer;

import android.animation.ValueAnimator;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;

import app.gl.overlay.PlaceholderOverlay;
import app.gl.overlay.base.EffectOverlay;

public class ZoomLayer extends EffectOverlay implements PlaceholderOverlay {
    private float overflowX;
    private float overflowY;
    private float fitScale;
    private float frameCenterX;
    private float frameCenterY;
    /**
     * 0 means the layer is at the fit scale, and 1 means it is zoomed to 1.5 times that.
     */
    private int zoomState = 0;

    private float frameWidth;
    private float frameHeight;
    private boolean initialized;

    private ValueAnimator zoomAnimator;

    public ZoomLayer(String label, int glUnit) {
        super(label, glUnit);
    }

    /**
     * Cancels any running animation first, so that only one animator drives the layer at a time.
     */
    private void animateZoom(GLSurfaceView surfaceView, float fromScale, float toScale, float fromCx, float fromCy, float toCx, float toCy) {
        if (zoomAnimator != null && zoomAnimator.isRunning()) {
            zoomAnimator.cancel();
            zoomAnimator = null;
        }
        zoomAnimator = ValueAnimator.ofFloat(0, 1);
        zoomAnimator.setDuration(300);
        zoomAnimator.addUpdateListener(new ZoomAnimationListener(this, fromScale, toScale, fromCx, toCx, fromCy, toCy, surfaceView));
        zoomAnimator.start();
    }

    public void updateFrame(RectF rect) {
        frameWidth = rect.width();
        frameHeight = rect.height();

        // Converts the frame position to coordinates relative to the surface centre. On a
        // 1080-wide surface, a frame whose left edge is 40 gives -500.
        float oldLeft = rect.left - getSurfaceWidth() / 2.0f;
        float oldTop = rect.top - getSurfaceHeight() / 2.0f;
        float originalWidth = getContentWidth();
        float originalHeight = getContentHeight();

        if (!initialized) {
            translateX = oldLeft + frameWidth / 2;
            translateY = oldTop + frameHeight / 2;
            frameCenterX = translateX;
            frameCenterY = translateY;
            float scaleW = frameWidth / originalWidth;
            float scaleH = frameHeight / originalHeight;
            // Takes the larger ratio so that the content covers the frame. A 1000 by 500 image in
            // a 400 by 400 frame gives max(0.4, 0.8) = 0.8 and is drawn 800 by 400.
            float fitScale = scaleW > scaleH ? scaleW : scaleH;
            userScaleY = fitScale;
            userScaleX = fitScale;
            initialized = true;
        } else {
            // keep the offset from the frame centre, relative to the scale
            float relOffsetX = (translateX - frameCenterX) / userScaleX;
            float relOffsetY = (translateY - frameCenterY) / userScaleY;
            frameCenterX = oldLeft + frameWidth / 2;
            frameCenterY = oldTop + frameHeight / 2;
            float scaleW = frameWidth / originalWidth;
            float scaleH = frameHeight / originalHeight;
            float fitScale = scaleW > scaleH ? scaleW : scaleH;
            userScaleY = fitScale;
            userScaleX = fitScale;
            // The proportional offset is multiplied by the new fit scale: an offset of 50 at scale
            // 2 is stored as 25, which becomes 25 at scale 1.
            translateX = frameCenterX + relOffsetX * userScaleX;
            translateY = frameCenterY + relOffsetY * userScaleY;
        }

        float displayW = originalWidth * userScaleX;
        float displayH = originalHeight * userScaleY;
        // Overflow is how far the scaled content extends past each side of the frame. Content 800
        // wide in a 400-wide frame gives 200.
        overflowX = (displayW - frameWidth) / 2;
        overflowY = (displayH - frameHeight) / 2;
        // The cover scale becomes the floor for gestures and the target when zooming back out.
        // zoomState resets because the layer now sits at that scale.
        fitScale = userScaleX;
        zoomState = 0;
        init = false;
        applyPosition();
    }

    public void toggleZoom(GLSurfaceView surfaceView) {
        switch (zoomState) {
            case 0:
                // Zooming in keeps the current centre.
                animateZoom(surfaceView, userScaleX, fitScale * 1.5f, translateX, translateY, translateX, translateY);
                zoomState = 1;
                break;
            case 1:
                // Zooming out returns to the frame centre, which lies inside the pan limits at any
                // scale.
                animateZoom(surfaceView, userScaleX, fitScale, translateX, translateY, frameCenterX, frameCenterY);
                zoomState = 0;
                break;
        }
    }

    @Override
    protected boolean applyTransform(float nextX, float nextY, float nextScaleX, float nextScaleY, float nextRotation, int sign) {
        // never scale below the fit scale, and keep the content covering the frame
        float effectiveScaleX = nextScaleX <= fitScale ? fitScale : nextScaleX;
        float effectiveScaleY = nextScaleX <= fitScale ? fitScale : nextScaleY;
        // This is the pan limit from the frame centre. Content 1000 wide at scale 1.2 in a
        // 400-wide frame gives (1200-400)/2 = 400, so nextX is clamped to frameCenterX ± 400.
        float maxOffsetX = (getContentWidth() * effectiveScaleX - frameWidth) / 2;
        overflowX = maxOffsetX;
        float maxOffsetY = (getContentHeight() * effectiveScaleY - frameHeight) / 2;
        overflowY = maxOffsetY;

        if (nextX < frameCenterX - maxOffsetX) {
            nextX = frameCenterX - maxOffsetX;
        } else if (nextX > frameCenterX + maxOffsetX) {
            nextX = frameCenterX + maxOffsetX;
        }

        if (nextY < frameCenterY - maxOffsetY) {
            nextY = frameCenterY - maxOffsetY;
        } else if (nextY > frameCenterY + maxOffsetY) {
            nextY = frameCenterY + maxOffsetY;
        }

        // The clamped position and scale go to the base implementation, and its result is returned
        // unchanged.
        return super.applyTransform(nextX, nextY, effectiveScaleX, effectiveScaleY, nextRotation, sign);
    }
}
