package app.blend.source;

/**
 * A source that can apply the effect to half of the picture only (the blenders).
 */
public interface BlendOption extends BlendSource {
    void setUseEffect(boolean use);
}
