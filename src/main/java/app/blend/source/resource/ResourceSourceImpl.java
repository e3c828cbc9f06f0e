/*
 * Describes a background texture either by numeric index, which maps to fixed textures/blurbg and
 * thumbs/blurbg paths, or by explicit paths. usesPath, fixed by the chosen constructor, selects
 * between the two. When bitmapPath is set, getBitmap reads that file on every call.
 */
package app.blend.source.resource;

import android.graphics.Bitmap;

import com.velsavex.corephoto.support.ImageUtils;

public class ResourceSourceImpl implements ResourceSource {
    private int index;
    private String texturePath;
    private String bitmapPath;
    /**
     * True for the path constructors and false for the index one. setTexturePath changes
     * texturePath but not this flag, so on an index-based source it does not affect getPaths.
     */
    private boolean usesPath;

    public ResourceSourceImpl(int index) {
        this.index = index;
        this.usesPath = false;
    }

    public ResourceSourceImpl(String texturePath) {
        // Delegates with no bitmap file, so getBitmap returns null and the thumbnail is the shared
        // blur image.
        this(null, texturePath);
    }

    public ResourceSourceImpl(String bitmapPath, String texturePath) {
        this.bitmapPath = bitmapPath;
        this.texturePath = texturePath;
        this.usesPath = true;
    }

    public void setTexturePath(String path){
        this.texturePath = path;
    }

    @Override
    public String[] getPaths() {
        if (usesPath) {
            return new String[]{texturePath};
        } else {
            // For example index 3 gives textures/blurbg/3.jpg.
            return new String[]{"textures/blurbg/" + index + ".jpg"};
        }
    }

    @Override
    public int getTextureUnit() {
        return 0;
    }

    @Override
    public Bitmap getBitmap() {
        // The bitmap is not cached. A null bitmapPath, which includes every index-based source,
        // yields null.
        return bitmapPath != null ? ImageUtils.readFileBitmap(bitmapPath, 1) : null;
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
        if (usesPath) {
            // A path source with a bitmap file has no thumbnail; one without a file uses blur.png.
            // Index 3 gives thumbs/blurbg/3.png.
            return bitmapPath != null ? null : "thumbs/blurbg/blur.png";
        } else {
            return "thumbs/blurbg/" + index + ".png";
        }
    }

    @Override
    public String getShaderHead() {
        return null;
    }

    @Override
    public boolean isUsingPath() {
        return usesPath;
    }

}
