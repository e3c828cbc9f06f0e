/*
 * Robolectric tests check the home screen's routing: which screen each home button and drawer item
 * starts, and how Back closes first the drawer, then an open page, then the activity. click sets
 * lastClickTime to 0 before each tap, so the time of the previous tap plays no part, then it idles
 * and takes the next started activity, or null if none was started. Drawer items are fired through
 * the NavigationView menu, and shown reads whichever fragment sits in content_frame. The premium
 * test reaches the private billingHelper and its listener by reflection, so it can feed plan
 * listings and a purchase in directly, as the store would.
 */
package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.TwoStatePreference;

import app.billing.BillingManager;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.material.navigation.NavigationView;
import com.velsavex.blendcollage.HomeActivity;
import com.velsavex.corephoto.support.PreferenceHelper;
import com.velsavex.corephoto.view.AboutFragment;
import com.velsavex.corephoto.view.BillingFragment;
import com.velsavex.corephoto.view.SettingsFragment;
import com.velsavex.photolib.ActivityRouter;
import com.velsavex.photolib.AspectEditorActivity;
import com.velsavex.photolib.BorderEditorActivity;
import com.velsavex.photolib.CropEditorActivity;
import com.velsavex.photolib.CropPhotoActivity;
import com.velsavex.photolib.DoodleEditorActivity;
import com.velsavex.photolib.FiltersCameraActivity;
import com.velsavex.photolib.FiltersEditorActivity;
import com.velsavex.photolib.GalleryActivity;
import com.velsavex.photolib.ImageEditorActivity;
import com.velsavex.photolib.MultiPhotoSelectorActivity;
import com.velsavex.photolib.SplashScreen;
import com.velsavex.photolib.StickerEditorActivity;
import com.velsavex.photolib.TemplateActivity;
import com.velsavex.photolib.TextEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class HomeBaseActivityTest {

    private static void idle() {
        // Advances the main looper by one second, enough for the click handlers' posted work to
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static Intent click(HomeBaseActivity home, int id) {
        // Clears the time stored by the previous tap, so every tap in a test is handled afresh.
        home.lastClickTime = 0;
        home.findViewById(id).performClick();
        idle();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void routerOpensWithTheHomeButtonsAndEachReachesItsScreen() {
        ActivityRouter router = Robolectric.buildActivity(ActivityRouter.class).setup().get();
        // cameras go through the splash's permission step
        int[] cameras = {IdRes.btn_home_camera, IdRes.btn_shape_camera, IdRes.btn_blender_camera, IdRes.btn_collage_camera};
        // Kept index-aligned with cameras: each button's target class must come through under the
        // "SplashScreen" extra.
        Class<?>[] cameraScreens = {FiltersCameraActivity.class, TextEditorActivity.class, ImageEditorActivity.class, BorderEditorActivity.class};
        for (int i = 0; i < cameras.length; i++) {
            Intent intent = click(router, cameras[i]);
            assertEquals(SplashScreen.class.getName(), intent.getComponent().getClassName());
            assertEquals(cameraScreens[i], intent.getSerializableExtra("SplashScreen"));
        }
        // single-photo editors through the picker
        int[] editors = {IdRes.btn_home_editor, IdRes.btn_home_filters, IdRes.btn_home_crop, IdRes.btn_shape_editor,
                IdRes.btn_home_pip, IdRes.btn_home_square, IdRes.btn_blender_editor};
        // Index-aligned with editors; the editor and filters buttons both lead to
        // FiltersEditorActivity, and each target travels under ACTION_FORWARD_ACTIVITY.
        Class<?>[] editorScreens = {FiltersEditorActivity.class, FiltersEditorActivity.class, CropPhotoActivity.class,
                CropEditorActivity.class, StickerEditorActivity.class, DoodleEditorActivity.class, AspectEditorActivity.class};
        for (int i = 0; i < editors.length; i++) {
            Intent intent = click(router, editors[i]);
            assertEquals(MultiPhotoSelectorActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(editorScreens[i], intent.getSerializableExtra("ACTION_FORWARD_ACTIVITY"));
        }
        // The collage button reaches the same picker, but it marks the request with an action
        // instead of a forward class.
        Intent collage = click(router, IdRes.btn_home_collage);
        assertEquals(MultiPhotoSelectorActivity.class.getName(), collage.getComponent().getClassName());
        assertEquals("ACTION_MULTIPLE_PICK_FOR_COLLAGE", collage.getAction());
        assertEquals(TemplateActivity.class.getName(), click(router, IdRes.btn_home_template).getComponent().getClassName());
        assertEquals(GalleryActivity.class.getName(), click(router, IdRes.btn_home_more).getComponent().getClassName());
        // The rate link is built from the app's own package name.
        assertEquals("market://details?id=" + router.getPackageName(), click(router, IdRes.btn_home_rate).getDataString());
        assertTrue(click(router, IdRes.btn_follow_twitter).getDataString().startsWith("https://twitter.com/"));
        // This home button is hidden, so it has no route to check.
        assertEquals(View.GONE, router.findViewById(IdRes.btn_home_instagram).getVisibility());
    }

    /** The drawer slides as the screen is drawn: draw it until the slide ends. */
    private static void settle(HomeBaseActivity home) {
        // The canvas size does not matter here; a draw of the decor view is what moves the
        // drawer's slide forward.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // 20 rounds of 40 ms give 800 ms of looper time, with a full draw after each step.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
            home.getWindow().getDecorView().draw(canvas);
        }
    }

    private static Fragment shown(HomeBaseActivity home) {
        // Returns null when nothing is in content_frame.
        return home.getSupportFragmentManager().findFragmentById(IdRes.content_frame);
    }

    private static void select(HomeBaseActivity home, int menuId) {
        NavigationView drawer = home.findViewById(IdRes.home_nv);
        // Runs the menu item's action as if it had been tapped in the drawer.
        drawer.getMenu().performIdentifierAction(menuId, 0);
        idle();
    }

    @Test
    public void drawerItemsOpenTheirScreensAndBackClosesDrawerThenScreenThenLeaves() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        DrawerLayout drawer = home.findViewById(IdRes.home_dl);
        NavigationView nav = home.findViewById(IdRes.home_nv);
        // The drawer header shows the version name that the About page below must also show.
        assertEquals("1.0", ((TextView) nav.getHeaderView(0).findViewById(IdRes.header_version_tv)).getText().toString());
        click(home, IdRes.btn_home_drawer);
        settle(home);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // With the drawer open, Back only closes it; the activity keeps running.
        home.onBackPressed();
        settle(home);
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        select(home, IdRes.menu_info);
        assertTrue(shown(home) instanceof AboutFragment);
        assertEquals("1.0", ((TextView) shown(home).getView().findViewById(IdRes.header_version_tv)).getText().toString());
        // While a drawer page is shown, the back button replaces the drawer button; after Back
        // both return to the home state.
        assertEquals(View.VISIBLE, home.findViewById(IdRes.btn_home_back).getVisibility());
        home.onBackPressed();
        idle();
        assertFalse(shown(home) instanceof AboutFragment);
        assertEquals(View.VISIBLE, home.findViewById(IdRes.btn_home_drawer).getVisibility());

        select(home, IdRes.menu_settings);
        assertTrue(shown(home) instanceof SettingsFragment);
        // The preference key is the one PreferenceHelper reads below, and it starts out checked.
        TwoStatePreference showAfterCapture = ((PreferenceFragmentCompat) shown(home)).findPreference("PREF_SHOW_AFTER_CAPTURE");
        assertTrue(showAfterCapture.isChecked());
        showAfterCapture.performClick();
        // The default passed here is true, so false can come only from the value the click wrote.
        assertFalse(PreferenceHelper.getInstance().getBoolean("PREF_SHOW_AFTER_CAPTURE", true));
        // The screen's back button closes Settings; click returns null here because no activity is
        // started.
        click(home, IdRes.btn_home_back);

        select(home, IdRes.menu_premium);
        assertTrue(shown(home) instanceof BillingFragment);
        home.onBackPressed();
        idle();

        select(home, IdRes.menu_feedback);
        assertEquals(Intent.ACTION_SENDTO, shadowOf(home).getNextStartedActivity().getAction());
        select(home, IdRes.menu_share);
        // Share starts a chooser, so the text is read from the intent wrapped in EXTRA_INTENT.
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + home.getPackageName()));
        // This id is also a drawer menu item; it opens the store page of another package.
        select(home, IdRes.btn_editor_mirror);
        assertEquals("market://details?id=com.velsavex.mirrorphoto", shadowOf(home).getNextStartedActivity().getDataString());

        // With no drawer open and no page shown, Back finishes the activity.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    private static Object field(Object owner, Class<?> type, String name) throws ReflectiveOperationException {
        // getDeclaredField does not search superclasses, so the caller names the class that
        // declares the field; billingHelper is read through HomeBaseActivity even though the owner
        // is a HomeActivity.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static Purchase purchase() throws Exception {
        // An acknowledged purchase of premium_sub in state 0; the second argument is the signature
        // the billing code checks, and this test expects that check to fail.
        return new Purchase("{\"productId\":\"premium_sub\",\"purchaseState\":0,\"purchaseToken\":\"t\",\"acknowledged\":true}", "c2lnbmF0dXJl");
    }

    private static SkuDetails sku(String id, String period, String price) throws Exception {
        // Builds a subscription listing; the period uses ISO-8601 durations, such as P1M for a
        // month and P1Y for a year.
        return new SkuDetails("{\"productId\":\"" + id + "\",\"type\":\"subs\",\"price\":\"" + price
                + "\",\"subscriptionPeriod\":\"" + period + "\",\"description\":\"No ads\"}");
    }

    @Test
    public void premiumScreenListsTheStorePlansAndAUserWithNoSignedPurchaseStaysUnpaid() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        BillingManager billing = (BillingManager) field(home, HomeBaseActivity.class, "billingHelper");
        // The listener is the object that receives the store's plan listings, so calling it stands
        // for a store response in this test.
        BillingManager.PurchaseListener store = (BillingManager.PurchaseListener) field(billing, BillingManager.class, "listener");
        select(home, IdRes.menu_premium);
        View page = shown(home).getView();
        View monthly = page.findViewById(IdRes.monthly_cv);
        View premium = page.findViewById(IdRes.premium_tv);
        // no store here: an unpaid user, and no plans
        assertEquals(View.GONE, monthly.getVisibility());
        // Before any listing has arrived, both the monthly plan card and the premium label stay
        // hidden.
        assertEquals(View.GONE, premium.getVisibility());
        home.onBackPressed();
        idle();

        // plans as the store would list them (only a test makes them)
        store.onSkuDetailsLoaded(Arrays.asList(sku("premium_sub", "P1M", "$1.99"), sku("premium_sub_yearly", "P1Y", "$9.99")));
        // The page is opened again so that it is built from the listings just delivered.
        select(home, IdRes.menu_premium);
        page = shown(home).getView();
        monthly = page.findViewById(IdRes.monthly_cv);
        premium = page.findViewById(IdRes.premium_tv);
        View yearly = page.findViewById(IdRes.yearly_cv);
        assertEquals(View.VISIBLE, yearly.getVisibility());
        assertEquals("Yearly Subscription", ((TextView) yearly.findViewById(IdRes.type_tv)).getText().toString());
        // The price is shown right after "Price:" with no space; the monthly card takes the P1M
        // plan's $1.99.
        assertEquals("Price:$1.99", ((TextView) monthly.findViewById(IdRes.price_tv)).getText().toString());
        monthly.findViewById(IdRes.sub_btn).performClick();
        idle();
        // Tapping subscribe alone does not mark the user as premium.
        assertFalse(PreferenceHelper.getInstance().getBoolean("IS_PREMIUM_USER", false));

        // a purchase whose signature fails is not kept: still unpaid
        billing.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(), Collections.singletonList(purchase()));
        assertFalse(PreferenceHelper.getInstance().getBoolean("IS_PREMIUM_USER", false));
        assertEquals(View.VISIBLE, monthly.getVisibility());
    }
}
