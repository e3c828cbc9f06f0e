/*
 * Copies a loaded native ad's texts into a holder's views and registers the ad layout for
 * interaction.
 */
package app.editor.core.ads.nativead;

import android.content.Context;
import android.view.View;

import com.facebook.ads.NativeAd;

import java.util.Arrays;

public class NativeAdBinder {
    public static void bind(Context context, NativeAd ad, NativeAdHolder holder, int heightPx) {
        holder.title.setText(ad.getAdvertiserName());
        holder.socialContext.setText(ad.getAdSocialContext());
        holder.callToAction.setText(ad.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // the ad has no call to action.
        holder.callToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        // Only the title and call-to-action views are passed as the clickable views.
        ad.registerViewForInteraction(holder.adLayout, holder.mediaView, Arrays.<View>asList(holder.title, holder.callToAction));
    }
}
