package app.blend.effect;

import app.blend.source.BlendSource;

public interface Blender extends BlendSource {
    int classify(float x, float y, float blurValue, float s, float t);

    void setUseEffect(boolean use);

    void setReversed(boolean reversed);

    float getBlurValue();

    float getPointX();

    float getPointY();
}
