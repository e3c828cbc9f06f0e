/*
 * A camera option built from an icon resource and a flash mode string, passing 0 as the third base
 * value.
 */
package app.photo.core.gl.source.camera;

import android.content.res.Resources;

public class FlashOption extends CameraOption {

    public FlashOption(int iconRes, String flashMode, Resources resources) {
        super(iconRes, flashMode, 0, resources);
    }
}
