/*
 * Shared defaults for every blender. It stores the settings callers push in through setters:
 * reversed, the effect flag, blur width and focal point. Its shader pieces, name and thumb path
 * come back null or empty, so each subclass overrides only what it draws. Subclasses set assetName
 * in their constructor and read reversed and useEffect when they build shader text.
 */
package app.blend.effect;

import android.graphics.Bitmap;
import com.velsavex.corephoto.support.PhotoAppUtils;

public class BlendTransitionBase implements Blender {

    protected String assetName;
    protected boolean reversed;
    protected boolean useEffect;
    /**
     * Blur width used both by classify and as the shader's blurV; several subclasses replace this
     * 0.05 default in their constructors.
     */
    protected float blurValue = 0.05f;
    /**
     * Focal point in normalized texture space, starting at the image centre 0.5,0.5.
     */
    private float pointX = 0.5f;
    private float pointY = 0.5f;
    private Bitmap bitmap;

    @Override
    public int classify(float ptX, float ptY, float blurValue, float s, float t) {
        return 0;
    }


    public void setBlurValue(float blurValue) {
        this.blurValue = blurValue;
    }


    @Override
    public void setUseEffect(boolean useEffect) {
        this.useEffect = useEffect;
    }

    @Override
    public String[] getPaths() {
        return new String[0];
    }

    @Override
    public int getTextureUnit() {
        return 0;
    }

    public void setPointX(float pointX) {
        this.pointX = pointX;
    }


    @Override
    public Bitmap getBitmap() {
        // Loaded on the first call and cached, so assetName must be set before then; later changes
        // to it are not seen.
        if (bitmap == null)
            bitmap = PhotoAppUtils.getInstance().loadBitmap("thumbs/blenders/" + assetName + ".png");
        return bitmap;
    }

    public void setPointY(float pointY) {
        this.pointY = pointY;
    }

    @Override
    public String getShaderBody() {
        return null;
    }

    @Override
    public void setReversed(boolean reversed) {
        this.reversed = reversed;
    }

    @Override
    public String getThumbPath() {
        return null;
    }

    @Override
    public String getShaderHead() {
        return null;
    }

    public String getAssetName() {
        return assetName;
    }

    @Override
    public String getName() {
        return null;
    }

    /**
     * Defaults to true; the cube, doorway and heart transitions return false.
     */
    public boolean isSymmetric() {
        return true;
    }

    @Override
    public float getBlurValue() {
        return blurValue;
    }

    @Override
    public float getPointX() {
        return pointX;
    }

    @Override
    public float getPointY() {
        return pointY;
    }
}
