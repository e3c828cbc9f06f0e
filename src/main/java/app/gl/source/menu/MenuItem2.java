/*
 * Plain menu entry holding a label, an asset icon path and a numeric id that click handlers
 * compare against, such as 801 in ExtraHelper.
 */
package app.gl.source.menu;

import android.graphics.Bitmap;

import com.velsavex.corephoto.support.PhotoAppUtils;

public class MenuItem2 implements MenuEntry {
    private final String name;
    private final String iconPath;
    private final int id;

    public MenuItem2(String name, String iconPath, int id) {
        this.name = name;
        this.iconPath = iconPath;
        this.id = id;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public int getTextureUnit() {
        return 0;
    }

    @Override
    public Bitmap getBitmap() {
        // Loads the icon anew on each call through the shared PhotoAppUtils instance; the same
        // path is also returned as the thumbnail path.
        return PhotoAppUtils.getInstance().loadBitmap(iconPath);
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
        return iconPath;
    }

    @Override
    public String getShaderHead() {
        return null;
    }
}
