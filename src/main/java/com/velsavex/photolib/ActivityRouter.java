package com.velsavex.photolib;

import androidx.fragment.app.Fragment;

import app.editor.HomeBaseActivity;
import app.editor.core.ads.InterstitialManager;
import app.editor.core.ads.nativead.NativeAdManager;
import com.velsavex.photolib.ui.HomeFragment;

public class ActivityRouter extends HomeBaseActivity {

    public static Class<?> getActivityClass(int viewId) {
        Class<?> leadToThis = null;
        switch (viewId) {
            case 101:
                leadToThis = com.velsavex.photolib.FiltersEditorActivity.class;
                break;
            case 102:
                leadToThis = com.velsavex.photolib.CropEditorActivity.class;
                break;
            case 103:
                leadToThis = com.velsavex.photolib.DoodleEditorActivity.class;
                break;
            case 104:
                leadToThis = com.velsavex.photolib.StickerEditorActivity.class;
                break;
            case 105:
                leadToThis = com.velsavex.photolib.AspectEditorActivity.class;
                break;
            case 106:
                leadToThis = com.velsavex.photolib.CropPhotoActivity.class;
                break;
            case 107:
                leadToThis = com.velsavex.photolib.FiltersEditorActivity.class;
                break;
            case 201:
                leadToThis = com.velsavex.photolib.FiltersCameraActivity.class;
                break;
            case 202:
                leadToThis = com.velsavex.photolib.ImageEditorActivity.class;
                break;
            case 203:
                leadToThis = com.velsavex.photolib.BorderEditorActivity.class;
                break;
            case 204:
                leadToThis = com.velsavex.photolib.TextEditorActivity.class;
                break;
            case 301:
                leadToThis = com.velsavex.photolib.MultiPhotoSelectorActivity.class;
                break;
            case 302:
                leadToThis = com.velsavex.photolib.SplashScreen.class;
                break;
            case 303:
                leadToThis = com.velsavex.photolib.TemplateActivity.class;
                break;
            case 304:
                leadToThis = com.velsavex.photolib.GalleryActivity.class;
                break;
            default:
                break;
        }

        return leadToThis;
    }

    @Override
    protected Class<?> resolveActivityClass(int viewId) {
        return getActivityClass(viewId);
    }

    @Override
    protected Fragment createContentFragment() {
        return new HomeFragment();
    }

    @Override
    public void onDestroy() {
        InterstitialManager.release();
        NativeAdManager.release();
        super.onDestroy();
    }

    @Override
    protected void afterCreate() {
        InterstitialManager.init(this);
        NativeAdManager.init(this);
    }
}
