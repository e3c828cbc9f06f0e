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
                leadToThis = FiltersEditorActivity.class;
                break;
            case 102:
                leadToThis = CropEditorActivity.class;
                break;
            case 103:
                leadToThis = DoodleEditorActivity.class;
                break;
            case 104:
                leadToThis = StickerEditorActivity.class;
                break;
            case 105:
                leadToThis = AspectEditorActivity.class;
                break;
            case 106:
                leadToThis = CropPhotoActivity.class;
                break;
            case 107:
                leadToThis = FiltersEditorActivity.class;
                break;
            case 201:
                leadToThis = FiltersCameraActivity.class;
                break;
            case 202:
                leadToThis = ImageEditorActivity.class;
                break;
            case 203:
                leadToThis = BorderEditorActivity.class;
                break;
            case 204:
                leadToThis = TextEditorActivity.class;
                break;
            case 301:
                leadToThis = MultiPhotoSelectorActivity.class;
                break;
            case 302:
                leadToThis = SplashScreen.class;
                break;
            case 303:
                leadToThis = TemplateActivity.class;
                break;
            case 304:
                leadToThis = GalleryActivity.class;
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
