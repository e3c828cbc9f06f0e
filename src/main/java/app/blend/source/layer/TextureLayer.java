package app.blend.source.layer;

import app.blend.source.BlendSource;

/**
 * A filter source that sets its own uniforms and may make its textures itself (path "TEXTURE_CUSTOM_LOAD").
 */
public interface TextureLayer extends BlendSource {
    void applyUniforms(int programId, float contentWidth, float contentHeight);

    /** The texture for the path at this 1-based index, or -1. */
    int loadCustomTexture(int pathIndex);

    boolean isBlocked();

    void setEnabled(boolean enabled);
}
