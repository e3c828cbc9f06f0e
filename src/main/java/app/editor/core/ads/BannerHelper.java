package app.editor.core.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;

/**
 * The banner of the settings and preview screens: a full-width banner when {@code fullWidth}, else the standard size.
 */
public class BannerHelper extends AdHelper {
    public BannerHelper(Activity activity, ViewGroup container, boolean fullWidth) {
        super(activity, container, fullWidth ? AdSize.SMART_BANNER : AdSize.BANNER);
    }
}
