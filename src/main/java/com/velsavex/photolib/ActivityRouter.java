/*
 * Maps numeric view ids to the activity classes for editors, camera, selector, splash, template
 * and gallery screens within a HomeBaseActivity subclass. getActivityClass is static, so it can be
 * called without an instance, and resolveActivityClass simply delegates to it. The home content is
 * a new HomeFragment. The interstitial and native ad managers are initialised in afterCreate and
 * released in onDestroy, so their lifetime matches this activity.
 */
package com.velsavex.photolib;

import androidx.fragment.app.Fragment;

import app.editor.HomeBaseActivity;
import app.editor.core.ads.InterstitialManager;
import app.editor.core.ads.nativead.NativeAdManager;
import com.velsavex.photolib.ui.HomeFragment;

public class ActivityRouter extends HomeBaseActivity {

    public static Class<?> getActivityClass(int viewId) {
        Class<?> activityClass = null;
        switch (viewId) {
            case 101:
                activityClass = FiltersEditorActivity.class;
                break;
            case 102:
                activityClass = CropEditorActivity.class;
                break;
            case 103:
                activityClass = DoodleEditorActivity.class;
                break;
            case 104:
                activityClass = StickerEditorActivity.class;
                break;
            case 105:
                activityClass = AspectEditorActivity.class;
                break;
            case 106:
                activityClass = CropPhotoActivity.class;
                break;
            // Ids 101 and 107 both lead to FiltersEditorActivity.
            case 107:
                activityClass = FiltersEditorActivity.class;
                break;
            case 201:
                activityClass = FiltersCameraActivity.class;
                break;
            case 202:
                activityClass = ImageEditorActivity.class;
                break;
            case 203:
                activityClass = BorderEditorActivity.class;
                break;
            case 204:
                activityClass = TextEditorActivity.class;
                break;
            case 301:
                activityClass = MultiPhotoSelectorActivity.class;
                break;
            case 302:
                activityClass = SplashScreen.class;
                break;
            case 303:
                activityClass = TemplateActivity.class;
                break;
            case 304:
                activityClass = GalleryActivity.class;
                break;
            // Any unlisted id leaves activityClass null, and that null is what the caller
            // receives.
            default:
                break;
        }

        return activityClass;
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
        // Both ad managers are released before the base teardown runs.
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
