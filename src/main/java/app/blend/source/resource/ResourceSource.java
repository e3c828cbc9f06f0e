package app.blend.source.resource;

import app.blend.source.BlendSource;

/**
 * isUsingPath tells which naming scheme getPaths and getThumbPath follow.
 */
public interface ResourceSource extends BlendSource {
    // bitmap stored on file or in asset
    public boolean isUsingPath();
}
