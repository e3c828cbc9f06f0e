/*
 * Declares a texture input for a blend: its texture unit, bitmap, paths, optional shader
 * fragments, name and thumbnail path.
 */
package app.blend.source;

import android.graphics.Bitmap;

public interface BlendSource {
    int getTextureUnit();
    Bitmap getBitmap();
    String[] getPaths();
    String getShaderBody();
    String getName();

    public String getThumbPath();
    public String getShaderHead();
}
