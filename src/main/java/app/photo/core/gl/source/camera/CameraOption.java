/*
 * Menu option for a camera setting, holding an icon resource, a mode string and a number of
 * seconds; LayoutUtils builds the timer entries with 0, 3, 6 and 10 seconds and a null mode.
 */
package app.photo.core.gl.source.camera;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.blend.source.BlendSource;

public class CameraOption implements BlendSource {
    private final int iconRes;
    private final String mode;
    private final int seconds;
    private final Resources resources;

    public CameraOption(int iconRes, String mode, int seconds, Resources resources) {
        this.iconRes = iconRes;
        this.mode = mode;
        this.seconds = seconds;
        this.resources = resources;
    }

    public int getSeconds() {
        return seconds;
    }

    public String getMode() {
        return mode;
    }

    @Override
    public Bitmap getBitmap() {
        // Decodes the icon from resources on every call rather than keeping a bitmap.
        return BitmapFactory.decodeResource(resources, iconRes);
    }

    @Override
    public int getTextureUnit() {
        return 0;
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
        return null;
    }

    @Override
    public String getThumbPath() {
        return null;
    }

    @Override
    public String getShaderHead() {
        return null;
    }
}
