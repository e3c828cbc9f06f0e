/*
 * A texture layer with no shader of its own. It holds a name, a thumbnail path and an enabled
 * flag, sets no uniforms, loads no custom texture and uses texture unit 0.
 */
package app.blend.source.layer;

import android.graphics.Bitmap;

import app.collage.core.view.source.operation.PlaceholderOperation;

import com.velsavex.corephoto.support.PhotoAppUtils;

public class PlainLayer implements TextureLayer, PlaceholderOperation {
    private final String name;
    private final String thumbPath;
    /**
     * Starts true, so a new layer is not blocked.
     */
    private boolean enabled = true;

    public PlainLayer(String name, String thumbPath) {
        this.name = name;
        this.thumbPath = thumbPath;
    }

    @Override
    public void applyUniforms(int programId, float contentWidth, float contentHeight) {
    }

    @Override
    public int loadCustomTexture(int pathIndex) {
        return -1;
    }

    @Override
    public boolean isBlocked() {
        // Blocked is the inverse of enabled.
        return !enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public int getTextureUnit() {
        return 0;
    }

    @Override
    public Bitmap getBitmap() {
        // Loads the thumbnail from thumbPath through the shared photo utility on each call;
        // nothing is kept here.
        return PhotoAppUtils.getInstance().loadBitmap(thumbPath);
    }

    @Override
    public String[] getPaths() {
        return null;
    }

    @Override
    public String getShaderBody() {
        return null;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getThumbPath() {
        return thumbPath;
    }

    @Override
    public String getShaderHead() {
        return null;
    }
}
