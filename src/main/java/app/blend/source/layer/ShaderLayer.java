package app.blend.source.layer;

import android.graphics.Bitmap;

import com.velsavex.corephoto.support.PhotoAppUtils;

/**
 * A filter or frame: a piece of fragment shader that changes {@code texel}, and the pictures it samples
 * (inputImageTexture2 onwards).
 */
public class ShaderLayer implements TextureLayer {
    private final String name;
    private final String thumbPath;
    private final String[] paths;
    private final String body;
    private boolean enabled;

    public ShaderLayer(String name, String thumbPath, String[] paths, String body, boolean enabled) {
        this.name = name;
        this.thumbPath = thumbPath;
        this.paths = paths;
        this.body = body;
        this.enabled = enabled;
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
        return !enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public int getKind() {
        return 2;
    }

    @Override
    public Bitmap getBitmap() {
        return PhotoAppUtils.getInstance().loadBitmap(thumbPath);
    }

    @Override
    public String[] getPaths() {
        return paths;
    }

    @Override
    public String getMaskPath() {
        return body;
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
    public String getPreviewPath() {
        return null;
    }
}
