/*
 * Gallery screen that provides a PhotoGridAdapter over the photo list, routes type codes 401 and
 * 402 to the multi-photo selector and the photo viewer, and mixes a loaded native ad into the
 * list. loadPhotoFiles lets the base fill photos first and then inserts the ad. The banner is
 * created once the gallery is ready, and both ads are released in onDestroy.
 */
package com.velsavex.photolib;

import android.widget.BaseAdapter;

import app.editor.GalleryActivity2;
import app.editor.core.ads.AdHelper;
import app.editor.core.ads.nativead.NativeAdManager;
import com.velsavex.corephoto.view.gallery.PhotoGridAdapter;

import com.facebook.ads.NativeAd;

public class GalleryActivity extends GalleryActivity2 {
    private NativeAd nativeAd;

    private AdHelper adHelper;

    @Override
    protected Class<?> getActivityClass(int type) {
        Class<?> activityClass = null;
        // Any other type code returns null.
        switch (type) {
            case 401:
                activityClass = MultiPhotoSelectorActivity.class;
                break;
            case 402:
                activityClass = PhotoActivity.class;
                break;
        }

        return activityClass;
    }

    @Override
    protected void applyItemSize(int itemSize) {
        ((PhotoGridAdapter) adapter).setThumbHeight(itemSize);
        photoGrid.setAdapter(adapter);
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new PhotoGridAdapter(this, photos);
    }

    @Override
    protected void onDestroy() {
        if (adHelper != null) {
            adHelper.destroy();
            adHelper = null;
        }

        // Releases the native ad obtained in loadPhotoFiles.
        NativeAdManager.destroyAd(nativeAd);

        super.onDestroy();
    }

    @Override
    protected void onGalleryReady() {
        adHelper = new AdHelper(this, R.id.adv_ll);
    }

    @Override
    protected void loadPhotoFiles() {
        super.loadPhotoFiles();

        // The ad is inserted only if the manager exists and its ad has finished loading.
        if (NativeAdManager.getInstance() != null) {
            nativeAd = NativeAdManager.getInstance().getNativeAd();
            if (nativeAd != null && nativeAd.isAdLoaded()) {
                // the ad goes after the first item, or first when the list is empty
                adPosition = 1;
                // With 10 photos the ad becomes item 1; with none it becomes item 0, because index
                // 1 would be out of bounds for an empty list.
                if (photos.size() == 0) adPosition = 0;
                photos.add(adPosition, nativeAd);
            }
        }
    }
}
