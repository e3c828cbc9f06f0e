/*
 * A texture layer that carries shader source as head and body strings plus texture paths, all
 * returned exactly as passed in. It starts enabled or blocked as the constructor says, and splitV
 * is its only uniform.
 */
package app.blend.source.layer;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.velsavex.corephoto.support.PhotoAppUtils;

public class ShaderLayer implements TextureLayer {
    private final String name;
    private final String thumbPath;
    private final String[] paths;
    private final String body;
    private final String head;
    /**
     * Value for the splitV uniform. It is 0 until setSplit runs and is sent on the next
     * applyUniforms.
     */
    private float split;
    private boolean enabled;

    public ShaderLayer(String name, String thumbPath, String[] paths, String head, String body, boolean enabled) {
        this.name = name;
        this.head = head;
        this.thumbPath = thumbPath;
        this.paths = paths;
        this.body = body;
        this.enabled = enabled;
    }

    @Override
    public void applyUniforms(int programId, float contentWidth, float contentHeight) {
        // splitV is looked up and set only when a head exists, so a layer without one touches no
        // uniform.
        if (head != null) {
            GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "splitV"), split);
        }
    }

    public void setSplit(float split) {
        this.split = split;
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
    public int getTextureUnit() {
        // Uses texture unit 2, while PlainLayer uses 0.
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
    public String getShaderBody() {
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
    public String getShaderHead() {
        return head;
    }
}
