/*
 * Holds where a drawable layer sits on a surface and turns that placement into a 4x4 matrix.
 * setSize stores the surface size, calls updateFit to derive a fit scale (or, when alternateFit is
 * set, texture offsets) from the content and surface sizes according to fitMode, and then calls
 * applyPosition. Gestures come in through applyTransformFrom and applyTransform, which snap the
 * layer, reject placements that leave too little of it on the surface, and store translation, user
 * scale and rotation. updateMatrix composes these into vPMatrix for the subclass's draw. Positions
 * are in surface pixels with the origin at the centre, so the edges lie at ±surfaceWidth/2 and
 * ±surfaceHeight/2.
 */
package app.gl.overlay.base;

import android.opengl.Matrix;

import app.gl.touch.TouchHandler.DragEvent;

public abstract class LayerTransform {
    /**
     * When true, updateFit produces fitRatio and offset values in place of a scale.
     */
    protected boolean alternateFit;
    private float contentWidth;
    private float contentHeight;
    private float imageWidth;
    private float imageHeight;
    private float surfaceWidth;
    private float surfaceHeight;
    private float left;
    private float right;
    private float top;
    private float bottom;
    /**
     * The layer centre in centre-origin surface pixels.
     */
    public float translateX;
    public float translateY;
    protected float rotation;
    float[] vPMatrix = new float[16];
    private float[] rotationMatrix = new float[16];
    /**
     * updateMatrix uses this value. With 1, rotation follows the rotation field and the y
     * translation is flipped; with 0, the rotation is a fixed 90 degrees and the y translation is
     * 0.
     */
    private int rotationSteps = 1;
    protected StringBuilder name = new StringBuilder();
    private String label;
    private int layerType;
    protected int fitMode;
    protected boolean translateEnabled;
    protected boolean rotateEnabled;
    protected boolean scaleEnabled;
    /**
     * Only ever set to true in this class, so applyTransform always snaps.
     */
    private boolean snapEnabled;
    protected float offsetY;
    protected float offsetX;
    protected float fitRatioY;
    protected float fitRatioX;
    protected float flipX;
    protected float flipY;
    protected float rotationRadians;
    protected float alpha;
    private float resizeRatio;
    protected float scaleY;
    protected float scaleX;
    public float userScaleY;
    public float userScaleX;
    /**
     * When true, the next applyPosition ignores the stored placement and resets to the centre at
     * scale 1 with rotation 0.
     */
    protected boolean init;

    /**
     * Keeps the content aspect and makes the fitted size at least the surface size in both axes,
     * then overwrites the content size with it. For example, a 100x200 surface with 100x100
     * content gives 200x200, so scaleX is 2 and scaleY is 1.
     */
    private void fitScaleInside() {
        float height = this.surfaceHeight;
        float width = this.surfaceWidth;
        if (height >= width) {
            if (height / width >= this.contentHeight / this.contentWidth) {
                width = this.contentWidth * height / this.contentHeight;
            } else {
                height = this.contentHeight * width / this.contentWidth;
            }
        } else if (width / height >= this.contentWidth / this.contentHeight) {
            height = this.contentHeight * width / this.contentWidth;
        } else {
            width = this.contentWidth * height / this.contentHeight;
        }
        this.scaleX = width / this.surfaceWidth;
        this.scaleY = height / this.surfaceHeight;
        this.contentWidth = width;
        this.contentHeight = height;
    }

    /**
     * Uses the same fitted size as fitScaleInside but leaves the content size unchanged. fitRatio
     * is surface over fitted (at most 1), and the offset centres that window. With the 100x200 and
     * 100x100 example, fitRatioX is 0.5 and offsetX is 0.25.
     */
    private void fitOffsetInside() {
        float height = this.surfaceHeight;
        float width = this.surfaceWidth;
        if (height >= width) {
            if (height / width >= this.contentHeight / this.contentWidth) {
                width = this.contentWidth * height / this.contentHeight;
            } else {
                height = this.contentHeight * width / this.contentWidth;
            }
        } else if (width / height >= this.contentWidth / this.contentHeight) {
            height = this.contentHeight * width / this.contentWidth;
        } else {
            width = this.contentWidth * height / this.contentHeight;
        }
        this.fitRatioX = this.surfaceWidth / width;
        this.fitRatioY = this.surfaceHeight / height;
        this.offsetX = (1.0f - this.fitRatioX) / 2.0f;
        this.offsetY = (1.0f - this.fitRatioY) / 2.0f;
    }

    /**
     * Keeps the content aspect and makes the fitted size at most the surface size in both axes. A
     * 100x200 surface with 100x100 content gives 100x100, so scaleY is 0.5.
     */
    private void fitScaleOutside() {
        float height = this.surfaceHeight;
        float width = this.surfaceWidth;
        if (height >= width) {
            if (height / width >= this.contentHeight / this.contentWidth) {
                height = this.contentHeight * width / this.contentWidth;
            } else {
                width = this.contentWidth * height / this.contentHeight;
            }
        } else if (width / height >= this.contentWidth / this.contentHeight) {
            width = this.contentWidth * height / this.contentHeight;
        } else {
            height = this.contentHeight * width / this.contentWidth;
        }
        this.scaleX = width / this.surfaceWidth;
        this.scaleY = height / this.surfaceHeight;
        this.contentWidth = width;
        this.contentHeight = height;
    }

    /**
     * In the 100x200 and 100x100 example, fitRatioY is 2 and offsetY is -0.5, so the texture
     * window extends past 0..1.
     */
    private void fitOffsetOutside() {
        float height = this.surfaceHeight;
        float width = this.surfaceWidth;
        if (height >= width) {
            if (height / width >= this.contentHeight / this.contentWidth) {
                height = this.contentHeight * width / this.contentWidth;
            } else {
                width = this.contentWidth * height / this.contentHeight;
            }
        } else if (width / height >= this.contentWidth / this.contentHeight) {
            width = this.contentWidth * height / this.contentHeight;
        } else {
            height = this.contentHeight * width / this.contentWidth;
        }
        this.fitRatioX = this.surfaceWidth / width;
        this.fitRatioY = this.surfaceHeight / height;
        this.offsetX = (1.0f - this.fitRatioX) / 2.0f;
        this.offsetY = (1.0f - this.fitRatioY) / 2.0f;
    }

    public LayerTransform(String label, int layerType, int fitMode) {
        // The name starts as the simple name of the runtime subclass, not of LayerTransform.
        this.name.append(getClass().getSimpleName());
        this.label = label;
        this.layerType = layerType;
        this.fitMode = fitMode;
        this.translateEnabled = true;
        this.rotateEnabled = true;
        this.scaleEnabled = true;
        this.snapEnabled = true;
        this.offsetY = 0.0f;
        this.offsetX = 0.0f;
        this.fitRatioY = 1.0f;
        this.fitRatioX = 1.0f;
        this.flipX = 0.0f;
        this.flipY = 0.0f;
        this.rotationRadians = 0.0f;
        this.alpha = 1.0f;
        this.resizeRatio = 1.0f;
        this.scaleY = 1.0f;
        this.scaleX = 1.0f;
        this.userScaleY = 1.0f;
        this.userScaleX = 1.0f;
        this.init = true;
    }

    public int getLayerType() {
        return this.layerType;
    }

    public float getContentWidth() {
        return this.contentWidth;
    }

    public String getName() {
        return this.name.toString();
    }

    public float getOffsetX() {
        return this.offsetX;
    }

    public float getOffsetY() {
        return this.offsetY;
    }

    public float getUserScaleX() {
        return this.userScaleX;
    }

    public float getUserScaleY() {
        return this.userScaleY;
    }

    public float getScaleX() {
        return this.scaleX;
    }

    /**
     * Type 0 passes through applyTransform, so the values are still snapped and bound-checked. If
     * they are rejected, the stored placement is left unchanged.
     */
    protected final void applyPosition() {
        float scaleX;
        float scaleY;
        float x;
        float y;
        if (this.init) {
            this.init = false;
            this.rotation = 0.0f;
            x = 0.0f;
            y = 0.0f;
            scaleX = 1.0f;
            scaleY = 1.0f;
        } else {
            x = this.translateX;
            y = this.translateY;
            scaleX = this.userScaleX;
            scaleY = this.userScaleY;
        }
        applyTransform(x, y, scaleX, scaleY, this.rotation, 0);
    }

    public void resetPosition() {
        this.init = true;
        applyPosition();
    }

    public void rotateQuarterTurn() {
        // rotationRadians is separate from the gesture rotation. It advances a quarter turn and
        // wraps within 2π.
        this.rotationRadians = (float) (this.rotationRadians + Math.PI / 2);
        this.rotationRadians = (float) (this.rotationRadians % (2 * Math.PI));
        double cos = Math.cos(this.rotationRadians);
        double sin = Math.sin(this.rotationRadians);
        // The content size becomes the bounding box of the rotated image, so at 90 degrees a
        // 400x300 image gives 300x400. updateFit and the reset then use this new size.
        this.contentWidth = (float) (Math.abs(getImageWidth() * cos) + Math.abs(getImageHeight() * sin));
        this.contentHeight = (float) (Math.abs(getImageWidth() * sin) + Math.abs(getImageHeight() * cos));
        updateFit();
        resetPosition();
    }

    public void unload() {
    }

    final void updateMatrix() {
        Matrix.setIdentityM(this.vPMatrix, 0);
        if (this.translateEnabled) {
            // Pixels map to normalized device units by 2/size, because the surface spans 2 units.
            // With rotationSteps 1, the y axis is negated.
            Matrix.translateM(this.vPMatrix, 0, (this.translateX * 2.0f) / this.surfaceWidth, (((float) (this.rotationSteps * -2)) * this.translateY) / this.surfaceHeight, 0.0f);
        }
        if (this.rotateEnabled) {
            // The angle is converted to degrees and the rotation is about -z. For example,
            // rotation π/2 with steps 1 gives 90 degrees.
            Matrix.setRotateM(this.rotationMatrix, 0, (float) ((1 - this.rotationSteps) * 90 + this.rotationSteps * (this.rotation * 180.0f / Math.PI)), 0.0f, 0.0f, -1.0f);
            // The clone is needed because Matrix.multiplyMM gives undefined results when the
            // output overlaps an input.
            float[] clone = this.vPMatrix.clone();
            Matrix.multiplyMM(this.vPMatrix, 0, clone, 0, this.rotationMatrix, 0);
        }
        if (this.scaleEnabled) {
            // The final scale is the user scale times the fit scale. Since it is applied last, it
            // acts on vertices before the rotation and translation.
            Matrix.scaleM(this.vPMatrix, 0, this.userScaleX * this.scaleX, this.userScaleY * this.scaleY, 1.0f);
        }
    }

    public abstract void draw();

    public void setLabel(String label) {
        this.label = label;
    }

    public void setRotateEnabled(boolean enabled) {
        this.rotateEnabled = enabled;
        if (!enabled) {
            this.rotation = 0.0f;
        }
    }

    /**
     * Tests against the bounds that applyTransform records after its last accepted call.
     */
    public boolean containsPoint(float x, float y) {
        return x >= this.left && x <= this.right && y >= this.top && y <= this.bottom;
    }

    protected boolean applyTransform(float x, float y, float scaleX2, float scaleY2, float rotation2, int type) {
        if (this.snapEnabled) {
            float width = this.contentWidth;
            float rightEdge = x + width * scaleX2 / 2.0f;
            float height = this.contentHeight;
            float lowerEdge = y - height * scaleY2 / 2.0f;
            float upperEdge = y + height * scaleY2 / 2.0f;
            // snap the layer edges to the surface edges
            if (Math.abs(x - width * scaleX2 / 2.0f + this.surfaceWidth / 2.0f) < 20.0f) {
                x = -this.surfaceWidth / 2.0f + this.contentWidth * scaleX2 / 2.0f;
            } else if (Math.abs(rightEdge - this.surfaceWidth / 2.0f) < 20.0f) {
                x = this.surfaceWidth / 2.0f - this.contentWidth * scaleX2 / 2.0f;
            }
            if (Math.abs(lowerEdge + this.surfaceHeight / 2.0f) < 20.0f) {
                y = -this.surfaceHeight / 2.0f + this.contentHeight * scaleY2 / 2.0f;
            } else if (Math.abs(upperEdge - this.surfaceHeight / 2.0f) < 20.0f) {
                y = this.surfaceHeight / 2.0f - this.contentHeight * scaleY2 / 2.0f;
            }
            // Scale and rotation snapping apply only to scale gestures (type 2), and the rotation
            // is stored only here.
            if (type == 2 && this.rotateEnabled) {
                float scaledWidth = this.contentWidth * scaleX2;
                float scaledHeight = this.contentHeight * scaleY2;
                // snap the scale so the layer fills the surface width or height
                if (Math.abs(scaledWidth - this.surfaceWidth) < 30.0f) {
                    scaleX2 = this.surfaceWidth / this.contentWidth;
                    scaleY2 = scaleX2;
                } else if (Math.abs(scaledHeight - this.surfaceHeight) < 30.0f) {
                    scaleX2 = this.surfaceHeight / this.contentHeight;
                    scaleY2 = scaleX2;
                }
                // snap the rotation to multiples of a quarter turn
                double d = rotation2;
                // IEEEremainder gives the distance to the nearest multiple of π/2. For example,
                // 1.52 is 0.051 away from it, so the rotation becomes π/2.
                if (Math.abs(Math.IEEEremainder(d, 1.5707963267948966d)) <= 0.08d) {
                    double d2 = Math.round(d / 1.5707963267948966d);
                    rotation2 = (float) ((d2 * Math.PI) / 2.0d);
                }
                this.rotation = rotation2;
            }
        }
        float halfWidth = (this.contentWidth / 2.0f) * scaleX2;
        float halfHeight = (this.contentHeight / 2.0f) * scaleY2;
        float lowerEdge = y - halfHeight;
        float upperEdge = y + halfHeight;
        // keep at least 80 units of the layer on the surface
        if (!(x - halfWidth > (this.surfaceWidth / 2.0f) - 80.0f) && !(x + halfWidth < 80.0f - (this.surfaceWidth / 2.0f))) {
            if (!(lowerEdge > (this.surfaceHeight / 2.0f) - 80.0f) && !(upperEdge < 80.0f - (this.surfaceHeight / 2.0f))) {
                // Type 1 stores only the translation, type 2 only the user scale, and any other
                // type stores both.
                if (type == 1) {
                    this.translateX = x;
                    this.translateY = y;
                } else if (type != 2) {
                    this.translateX = x;
                    this.translateY = y;
                    this.userScaleX = scaleX2;
                    this.userScaleY = scaleY2;
                } else {
                    this.userScaleX = scaleX2;
                    this.userScaleY = scaleY2;
                }
                // The bounds use the scale passed to this call and the stored translation.
                this.left = this.translateX - halfWidth;
                this.top = this.translateY - halfHeight;
                this.right = this.translateX + halfWidth;
                this.bottom = this.translateY + halfHeight;
                return true;
            }
        }
        return false;
    }

    public boolean applyTransformFrom(DragEvent event, int scaleMode, int type) {
        float x = event.getX();
        float y = event.getY();
        // Bit 2 of scaleMode selects separate x and y scales from the event; otherwise the single
        // event scale is used for both axes.
        int separateScale = scaleMode & 2;
        return applyTransform(x, y, separateScale != 0 ? event.getScaleX() : event.getScale(), separateScale != 0 ? event.getScaleY() : event.getScale(), event.getRotation(), type);
    }

    public void setSize(float w, float h) {
        // Non-positive sizes are ignored. On the first call the old width is 0, so the ratio is
        // NaN and isSimilar is false.
        if (!(w <= 0.0f) && !(h <= 0.0f)) {
            boolean isSimilar = Math.abs((h / w) - (this.surfaceHeight / this.surfaceWidth)) < 0.05d;
            // When the aspect ratio stays within 0.05, the translation keeps its relative
            // position. For example, a 1000x2000 surface becoming 500x1000 turns translateX 100
            // into 50.
            if (!this.init && isSimilar) {
                float oldHeight = this.surfaceHeight;
                this.resizeRatio = h / oldHeight;
                this.translateX = (this.translateX * w) / this.surfaceWidth;
                this.translateY = (this.translateY * h) / oldHeight;
            }
            this.surfaceWidth = w;
            this.surfaceHeight = h;
            // The fit is recomputed before applyPosition, so snapping and bound checks use the new
            // size.
            updateFit();
            applyPosition();
        }
    }

    public void load(int displayWidth, int displayHeight) {
    }

    public void setAlpha(float a) {
        this.alpha = a;
    }

    protected void setRotationSteps(int steps) {
        this.rotationSteps = steps;
    }

    public void setRotation(float rotation2) {
        // Ignored while rotation is disabled. Disabling rotation through setRotateEnabled also
        // clears the stored value.
        if (this.rotateEnabled) {
            this.rotation = rotation2;
        }
    }

    public void setTranslateX(float tx) {
        this.translateX = tx;
    }

    public void setTranslateY(float ty) {
        this.translateY = ty;
    }

    public void setSurfaceHeight(float h) {
        this.surfaceHeight = h;
    }

    public void setSurfaceWidth(float w) {
        this.surfaceWidth = w;
    }

    protected void computeScale() {
        // Used for fitModes other than 0 and 1: the scale is the raw ratio of content size to
        // surface size, and the content size is left unchanged.
        this.scaleX = this.contentWidth / this.surfaceWidth;
        this.scaleY = this.contentHeight / this.surfaceHeight;
    }

    public void setFitRatioY(float fitRatio) {
        this.fitRatioY = fitRatio;
    }

    protected void updateFit() {
        // Any zero size would divide by zero in the fit helpers, so the scale falls back to 1 and
        // the offsets are left as they are.
        if (this.contentWidth == 0.0f || this.contentHeight == 0.0f || this.surfaceHeight == 0.0f || this.surfaceWidth == 0.0f) {
            this.scaleY = 1.0f;
            this.scaleX = 1.0f;
            return;
        }
        int i = this.fitMode;
        // fitMode 0 keeps the fitted size within the surface, and fitMode 1 makes it cover the
        // surface.
        if (i == 0) {
            if (this.alternateFit) {
                fitOffsetOutside();
            } else {
                fitScaleOutside();
            }
        } else if (i != 1) {
            computeScale();
        } else if (this.alternateFit) {
            fitOffsetInside();
        } else {
            fitScaleInside();
        }
    }

    public void setFitRatioX(float f) {
        this.fitRatioX = f;
    }

    public void setScaleY(float f) {
        this.scaleY = f;
    }

    public void setContentHeight(float h) {
        this.contentHeight = h;
    }

    public void setImageHeight(float y) {
        this.imageHeight = y;
    }

    public void setImageWidth(float x) {
        this.imageWidth = x;
    }

    public void setContentWidth(float w) {
        this.contentWidth = w;
    }

    public void setOffsetX(float offsetX2) {
        this.offsetX = offsetX2;
    }

    public void setOffsetY(float offsetY2) {
        this.offsetY = offsetY2;
    }

    public void setUserScaleX(float userScale) {
        this.userScaleX = userScale;
    }

    public void setUserScaleY(float userScale) {
        this.userScaleY = userScale;
    }

    public void setScaleX(float f) {
        this.scaleX = f;
    }

    public void toggleFlipX() {
        // The flip values only ever toggle between 0 and 1.
        this.flipX = this.flipX == 1.0f ? 0.0f : 1.0f;
    }

    public void toggleFlipY() {
        this.flipY = this.flipY == 1.0f ? 0.0f : 1.0f;
    }

    public float getAlpha() {
        return this.alpha;
    }

    public float getRotation() {
        return this.rotation;
    }

    public float getTranslateX() {
        return this.translateX;
    }

    public float getTranslateY() {
        return this.translateY;
    }

    public float getSurfaceHeight() {
        return this.surfaceHeight;
    }

    public float getSurfaceWidth() {
        return this.surfaceWidth;
    }

    public float getFitRatioY() {
        return this.fitRatioY;
    }

    public float getFitRatioX() {
        return this.fitRatioX;
    }

    public float getScaleY() {
        return this.scaleY;
    }

    public float getContentHeight() {
        return this.contentHeight;
    }

    public float getImageHeight() {
        return this.imageHeight;
    }

    public float getImageWidth() {
        return this.imageWidth;
    }

    public String getLabel() {
        return this.label;
    }
}
