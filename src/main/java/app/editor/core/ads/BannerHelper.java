/*
 * A banner loader that chooses a smart banner when fullWidth is true and a standard banner
 * otherwise.
 */
package app.editor.core.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;

public class BannerHelper extends AdHelper {
    public BannerHelper(Activity activity, ViewGroup container, boolean fullWidth) {
        super(activity, container, fullWidth ? AdSize.SMART_BANNER : AdSize.BANNER);
    }
}
