/*
 * Wraps one asset name as a blend source. The path list holds that name alone and the texture unit
 * is 0. The bitmap loads once on first request and is reused, and the shader, name and thumbnail
 * getters return null.
 */
package app.blend.source.asset;

import android.graphics.Bitmap;

import com.velsavex.corephoto.support.PhotoAppUtils;

public class AssetSourceImpl implements AssetSource{
    private Bitmap cachedBitmap;
    private String assetName;

    public AssetSourceImpl(String assetName){
        this.assetName = assetName;
    }

    @Override
    public String[] getPaths() {
        return new String[]{assetName};
    }

    @Override
    public int getTextureUnit() {
        return 0;
    }

    @Override
    public Bitmap getBitmap() {
        if(cachedBitmap == null) {
            // Loads on first use and caches the result; 4 is passed through to loadAssetBitmap. If
            // that call returns null, the next call tries again.
            cachedBitmap = PhotoAppUtils.getInstance().loadAssetBitmap(assetName, 4);
        }
        return cachedBitmap;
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
