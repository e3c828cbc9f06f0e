/*
 * A blend source that can also be told whether to use its effect.
 */
package app.blend.source;

public interface BlendOption extends BlendSource {
    void setUseEffect(boolean use);
}
