/*
 * Contract for blend transitions: point classification plus reversal, effect, blur and focal-point
 * settings.
 */
package app.blend.effect;

import app.blend.source.BlendOption;

public interface Blender extends BlendOption {
    int classify(float ptX, float ptY, float blurValue, float s, float t);

    void setUseEffect(boolean use);

    void setReversed(boolean reversed);

    float getBlurValue();

    float getPointX();

    float getPointY();
}
