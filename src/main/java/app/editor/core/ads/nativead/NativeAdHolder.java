/*
 * A plain holder for the views a native ad is bound into; callers assign its public fields.
 */
package app.editor.core.ads.nativead;

import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;

public class NativeAdHolder {
    public TextView title;
    public TextView socialContext;
    public TextView callToAction;
    public MediaView mediaView;
    public ViewGroup adChoicesContainer;
    public NativeAdLayout adLayout;
}
