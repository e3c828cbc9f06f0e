/*
 * A blend source contract that adds GL uniform upload, custom texture loading, a blocked check and
 * an enable switch.
 */
package app.blend.source.layer;

import app.blend.source.BlendSource;

public interface TextureLayer extends BlendSource {
    void applyUniforms(int programId, float contentWidth, float contentHeight);

    int loadCustomTexture(int pathIndex);

    boolean isBlocked();

    void setEnabled(boolean enabled);
}
