/*
 * Blend source for a stencil: it lists a frame image and a mask image as its two paths, in that
 * order, and uses the frame as its thumbnail. It stores a stencil count that only getStencilCount
 * reads here, and it has no shader code of its own.
 */
package app.photo.collage.editor.source.stencil;

import android.graphics.Bitmap;

import app.blend.source.BlendSource;

public class StencilSource implements BlendSource {
    private final String framePath;
    private final String maskPath;
    private final int stencilCount;

    public StencilSource(String framePath, String maskPath, int stencilCount) {
        this.framePath = framePath;
        this.maskPath = maskPath;
        this.stencilCount = stencilCount;
    }

    public int getStencilCount() {
        return stencilCount;
    }

    @Override
    public int getTextureUnit() {
        return 0;
    }

    @Override
    public Bitmap getBitmap() {
        return null;
    }

    @Override
    public String[] getPaths() {
        return new String[]{framePath, maskPath};
    }

    @Override
    public String getShaderBody() {
        return null;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public String getThumbPath() {
        return framePath;
    }

    @Override
    public String getShaderHead() {
        return null;
    }
}
