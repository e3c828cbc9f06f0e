/*
 * Feeds a grid that mixes photo files and native ad objects. Each row is either a photo thumbnail,
 * decoded downsampled through ImageLoader with a shared placeholder, or a native ad bound by
 * NativeAdBinder. Both kinds are sized to thumbHeight, which the owner sets through setThumbHeight
 * once the cell size is known. Until that height is set, rows are returned with no image or ad
 * bound.
 */
package com.velsavex.corephoto.view.gallery;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.editor.DrawableRes;
import app.editor.IdRes;
import app.editor.LayoutRes;
import app.editor.CorePhotoApp;
import app.editor.core.image.ImageLoader;
import app.editor.core.ads.nativead.NativeAdBinder;
import app.editor.core.ads.nativead.NativeAdHolder;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;

import java.io.File;
import java.util.List;

public class PhotoGridAdapter extends BaseAdapter {
    protected Activity context;
    protected List<Object> items;
    protected Bitmap placeholder;


    /**
     * Shared by every thumbnail decode and set up once in the constructor.
     */
    protected BitmapFactory.Options decodeOptions;
    protected int thumbHeight;// grid view item height

    public PhotoGridAdapter(Activity context, List<Object> items) {
        this.context = context;
        this.items = items;
        decodeOptions = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of 4, halving thumbnail memory.
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        int inSampleSize = 2;
        // Low-memory devices with more than 6 items decode at a quarter of each side. A 4000x3000
        // photo becomes 1000x750 instead of 2000x1500.
        if (!CorePhotoApp.isHighMemoryClass(context) && items.size() > 6) {
            inSampleSize = 4;
        }
        decodeOptions.inSampleSize = inSampleSize;
        placeholder = BitmapFactory.decodeResource(context.getResources(), DrawableRes.default_empty_photo);
    }

    /**
     * bind file to photo view
     *
     * @param convertView convertView
     * @param parent      parent
     * @param file        file to display
     */
    protected View bindPhotoView(View convertView, ViewGroup parent, File file) {
        PhotoHolder holder;
        // The grid may hand back a view built for an ad row, so a view is reused only when its tag
        // is a PhotoHolder.
        if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof PhotoHolder)) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(LayoutRes.item_photo, parent, false);
            holder = new PhotoHolder();
            holder.thumbnail = convertView.findViewById(IdRes.photo_iv);
            convertView.setTag(holder);
        } else {
            holder = (PhotoHolder) convertView.getTag();
        }
        // With no height yet nothing is loaded, so the row shows no image until it is bound again
        // after setThumbHeight.
        if (thumbHeight == 0 || convertView.getLayoutParams() == null) {
            return convertView;
        }
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) convertView.getLayoutParams();
        if (params != null && params.height != thumbHeight) {
            params.height = thumbHeight;
            convertView.setLayoutParams(params);
        }
        ImageLoader.load(context.getApplication(), file.getAbsolutePath(), holder.thumbnail, placeholder, decodeOptions);
        return convertView;
    }

    /**
     * set the grid view item height as image thumbnail
     *
     * @param thumbHeight thumb height
     */
    public void setThumbHeight(int thumbHeight) {
        // Takes effect for rows bound after this call; rows already on screen keep their height
        // until rebound.
        this.thumbHeight = thumbHeight;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null, so an item must be read from the items list by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Items are either NativeAd or File; anything else fails at the File cast below.
        Object item = items.get(position);
        if (item instanceof NativeAd) {
            NativeAd nativeAd = (NativeAd) item;
            NativeAdHolder holder;
            // As with photo rows, a recycled view is reused only when its tag is a NativeAdHolder.
            if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof NativeAdHolder)) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(LayoutRes.item_photo_ads, parent, false);
                holder = new NativeAdHolder();
                holder.title = convertView.findViewById(IdRes.native_ad_title);
                holder.socialContext = convertView.findViewById(IdRes.native_ad_social_context);
                holder.callToAction = convertView.findViewById(IdRes.native_ad_call_to_action);
                holder.mediaView = convertView.findViewById(IdRes.native_ad_media);
                holder.adChoicesContainer = convertView.findViewById(IdRes.ad_choices_container);
                // The root of the ad row layout must be a NativeAdLayout for this cast.
                holder.adLayout = (NativeAdLayout) convertView;
                convertView.setTag(holder);
            } else {
                holder = (NativeAdHolder) convertView.getTag();
            }
            // The ad is bound only once the height is known, since the binder also takes that
            // height.
            if (thumbHeight != 0) {
                AbsListView.LayoutParams params = (AbsListView.LayoutParams) convertView.getLayoutParams();
                if (params != null && params.height != thumbHeight) {
                    params.height = thumbHeight;
                    convertView.setLayoutParams(params);
                }
                NativeAdBinder.bind(context.getApplication(), nativeAd, holder, thumbHeight);
            }
            return convertView;
        }
        return bindPhotoView(convertView, parent, (File) item);
    }

    static class PhotoHolder {
        ImageView thumbnail;
    }
}
