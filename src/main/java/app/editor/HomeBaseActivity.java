/*
 * Serves as the base home screen of a photo editor. It builds the navigation drawer and the main
 * content fragment, routes toolbar, button and drawer-menu clicks to pickers, camera splash
 * screens, editors, external pages and in-app fragments, and opens images that other apps or this
 * app send to it. Every target activity class comes from resolveActivityClass with an integer
 * code; it returns null here, so subclasses must supply the classes, and setupMenu,
 * createContentFragment and afterCreate are further hooks. A URL is downloaded on an AsyncTask
 * into a fixed cache file, and onDownloadComplete then reopens that file through the same
 * openImagePath used for local paths. Billing is created at the end of onCreate and destroyed in
 * onDestroy, and a static listener stores SKU details and writes the premium flag.
 */
package app.editor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.billing.BillingManager;
import app.editor2.HomeFragment;
import app.log.Log2;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.material.navigation.NavigationView;
import com.velsavex.corephoto.support.EditorIntents;
import com.velsavex.corephoto.support.ImageIntentHelper;
import com.velsavex.corephoto.support.PhotoAppUtils;
import com.velsavex.corephoto.support.PreferenceHelper;
import com.velsavex.corephoto.support.RateUtils;
import com.velsavex.corephoto.support.SocialUtils;
import com.velsavex.corephoto.view.AboutFragment;
import com.velsavex.corephoto.view.BillingFragment;
import com.velsavex.corephoto.view.SettingsFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * Implements OnMenuItemClickListener so that one onMenuItemClick method can also serve as the
 * navigation view's item listener through a method reference.
 */
public class HomeBaseActivity
    extends AppCompatActivity
    implements MenuItem.OnMenuItemClickListener
{
    /**
     * Created only when a URL download starts, and dismissed in onDownloadComplete or onDestroy.
     */
    private ProgressDialog progressDialog;
    protected DrawerLayout drawerLayout;
    /**
     * The overlay fragments are created lazily and then reused, so the isAdded check in
     * showFragment stops a second tap from adding the same instance twice.
     */
    private Fragment settingsFragment;
    private Fragment infoFragment;
    private BillingFragment premiumFragment;
    /**
     * Null until initBilling runs, and stays null if the BillingManager constructor throws;
     * onDestroy checks for null before destroying it.
     */
    private BillingManager billingHelper;
    /**
     * Despite the name, this holds the SKU details delivered to onSkuDetailsLoaded. It is null
     * until they arrive.
     */
    private List<SkuDetails> purchases;
    /**
     * Set in onCreate to the package name plus ".action.SEND", before handleIncomingIntent
     * compares the incoming action with it.
     */
    protected String bundleAction;
    /**
     * Time of the last click that handleClick accepted. Clicks that are dropped do not update it.
     */
    protected long lastClickTime;

    /**
     * Static, and holds the activity only weakly, so a slow download does not keep a destroyed
     * activity in memory. It yields true only when the whole stream was copied into the cache
     * file.
     */
    private static class DownloadImageTask
        extends AsyncTask<URL, Void, Boolean>
    {
        private WeakReference<HomeBaseActivity> activityRef;

        DownloadImageTask(HomeBaseActivity activity)
        {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        protected Boolean doInBackground(URL... urls)
        {
            InputStream input = null;
            FileOutputStream output = null;
            boolean result = false;
            try
            {
                // The stream is opened before the activity is checked. If the activity is already
                // gone, nothing is written and false is returned, while finally still closes the
                // input.
                input = urls[0].openStream();
                if (activityRef.get() != null) {
                    // The file name is fixed, so each download overwrites the last one.
                    // onDownloadComplete builds the same path to read it back.
                    File file = new File(activityRef.get().getCacheDir() + "/.online_temp.jpg");
                    output = new FileOutputStream(file);
                    // The copy uses a 50 KB buffer (50 × 1024 = 51200 bytes).
                    byte[] buffer = new byte[51200];
                    for (;;)
                    {
                        // read returns -1 only at end of stream. A read of 0 bytes just writes
                        // nothing and loops again.
                        int len = input.read(buffer, 0, buffer.length);
                        if (len < 0) {
                            break;
                        }
                        output.write(buffer, 0, len);
                    }
                    // Closed here so the file is complete before success is reported. The close in
                    // finally then has no further effect.
                    output.close();
                    result = true;
                }
                // Returning inside try still runs the finally block, so both streams are closed on
                // success too.
                return Boolean.valueOf(result);
            }
            catch (Exception e)
            {
                // Any network or file error is swallowed here, and control falls through to return
                // false.
                e.printStackTrace();
            }
            finally
            {
                if (output != null) {
                    try
                    {
                        output.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
                if (input != null) {
                    try
                    {
                        input.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            return Boolean.valueOf(false);
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            // If the activity has been collected, the result is dropped and nothing is dismissed
            // or opened.
            if ((activityRef != null) && (activityRef.get() != null)) {
                activityRef.get().onDownloadComplete(result.booleanValue());
            }
        }
    }

    /**
     * Runs on the UI thread through onPostExecute, so it can touch the dialog and start activities
     * directly.
     */
    public void onDownloadComplete(boolean result)
    {
        if ((progressDialog != null) && (progressDialog.isShowing())) {
            progressDialog.dismiss();
        }
        if (result) {
            // The cache path is a local file rather than a URL, so openImagePath takes its
            // file-exists branch and opens the editor.
            openImagePath(new File(getCacheDir() + "/.online_temp.jpg").getAbsolutePath());
        } else {
            PhotoAppUtils.showToast(this, "Could not download the image.");
        }
    }

    /**
     * A null path is ignored. A string that URLUtil accepts as a URL is downloaded first. An
     * existing file opens in the editor, and anything else shows a toast.
     */
    protected void openImagePath(String path)
    {
        if (path != null) {
            if (URLUtil.isValidUrl(path))
            {
                // The final true makes the dialog indeterminate, because the download reports no
                // progress.
                progressDialog = ProgressDialog.show(this, getString(StringRes.app_name), getString(StringRes.loading), true);
                try
                {
                    DownloadImageTask task = new DownloadImageTask(this);
                    task.execute(new URL[] { new URL(path) });
                }
                catch (MalformedURLException e)
                {
                    e.printStackTrace();
                }
            }
            else if (new File(path).exists())
            {
                Class<?> cls = resolveActivityClass(101);
                Intent intent = new Intent(this, cls);
                intent.putExtra("INTENT_PATHS", new String[] { path });
                // The output goes to a new timestamp-named jpg in the app's root folder, so the
                // source file is left untouched. openImageFile does the opposite and writes back
                // to its input path.
                intent.putExtra("INTENT_OUT_PATH", new File(PhotoAppUtils.getInstance().getRootFolder(), PhotoAppUtils.getTimestamp() + ".jpg").getAbsolutePath());
                startActivity(intent);
            }
            else
            {
                PhotoAppUtils.showToast(this, "File not exists:" + path);
            }
        }
    }

    /**
     * Hook that maps an integer code to an activity class. Every launch in this class depends on a
     * subclass overriding it, because the base returns null for every code.
     */
    protected Class<?> resolveActivityClass(int type)
    {
        return null;
    }

    /**
     * Receives the drawer menu in onCreate, before the item listener is attached.
     */
    protected void setupMenu(Menu menu) {}

    /**
     * Keeps exactly one of the two toolbar buttons visible: back while an overlay fragment is
     * shown, the drawer button otherwise.
     */
    private void setBackButtonVisible(boolean visible)
    {
        View toolbar = findViewById(IdRes.toolbar);
        if (visible)
        {
            toolbar.findViewById(IdRes.btn_home_drawer).setVisibility(View.GONE);
            toolbar.findViewById(IdRes.btn_home_back).setVisibility(View.VISIBLE);
        }
        else
        {
            toolbar.findViewById(IdRes.btn_home_drawer).setVisibility(View.VISIBLE);
            toolbar.findViewById(IdRes.btn_home_back).setVisibility(View.GONE);
        }
    }

    /**
     * Overlays are added on top of the content frame and pushed on the back stack, so Back removes
     * them. Failures such as committing after the state was saved are only logged.
     */
    private void showFragment(Fragment fragment)
    {
        try
        {
            if (!fragment.isAdded())
            {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(IdRes.content_frame, fragment);
                transaction.addToBackStack(null);
                transaction.commit();

                setBackButtonVisible(true);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Clears the busy indicator that was shown before the user left for a rate, social,
        // feedback or share page, once the user comes back.
        hideBusy();
    }

    protected void showBusy()
    {
        // The busy view may be missing from the layout, so each lookup is null-checked.
        if (findViewById(IdRes.busy_pb) != null)
        {
            findViewById(IdRes.busy_pb).setVisibility(View.VISIBLE);
        }
    }

    protected void hideBusy()
    {
        if (findViewById(IdRes.busy_pb) != null)
        {
            findViewById(IdRes.busy_pb).setVisibility(View.GONE);
        }
    }

    /**
     * Starts the activity for code 302 and passes the real target class as the Serializable extra
     * "SplashScreen".
     */
    private void openSplashScreen(int targetActivity)
    {
        Class<?> targetActivityCls = resolveActivityClass(targetActivity);

        Intent intent = new Intent(this, resolveActivityClass(302));
        intent.putExtra("SplashScreen", targetActivityCls);
        startActivity(intent);
    }

    /**
     * Starts the picker for code 301 in single-pick mode. The picker receives the class it should
     * forward the chosen image to.
     */
    private void openPickAndForward(int targetActivity)
    {
        Class<?> targetActivityCls = resolveActivityClass(targetActivity);

        Intent intent = new Intent(this, resolveActivityClass(301));
        intent.setAction("ACTION_PICK");
        intent.putExtra("ACTION_FORWARD_ACTIVITY", targetActivityCls);
        startActivity(intent);
    }

    /**
     * Asks for one or two images, which are then forwarded to the class for code 105.
     */
    protected void openDualPicker()
    {
        Intent intent = new Intent(this, resolveActivityClass(301));
        intent.putExtra("INTENT_MULTIPLE_PICK_MIN_NUM", 1);
        intent.putExtra("INTENT_MULTIPLE_PICK_MAX_NUM", 2);
        intent.putExtra("ACTION_FORWARD_ACTIVITY", resolveActivityClass(105));
        intent.setAction("ACTION_MULTIPLE_PICK");
        startActivity(intent);
    }

    /**
     * Allows from 1 to 15 images. No forward class is passed; the collage action alone tells the
     * picker what to do.
     */
    private void openCollagePicker()
    {
        Intent intent = new Intent(this, resolveActivityClass(301));

        intent.putExtra("INTENT_MULTIPLE_PICK_MIN_NUM", 1);
        intent.putExtra("INTENT_MULTIPLE_PICK_MAX_NUM", 15);
        intent.setAction("ACTION_MULTIPLE_PICK_FOR_COLLAGE");
        startActivity(intent);
    }

    private void showInfo()
    {
        if (infoFragment == null) {
            infoFragment = new AboutFragment();
        }
        showFragment(infoFragment);
    }

    private void showPremium()
    {
        if (premiumFragment == null) {
            premiumFragment = new BillingFragment();
        }
        showFragment(premiumFragment);
    }

    private void showSettings()
    {
        if (settingsFragment == null) {
            settingsFragment = new SettingsFragment();
        }
        showFragment(settingsFragment);
    }

    /**
     * Requires billingHelper to have been created by initBilling.
     */
    public void purchaseItem(SkuDetails skuDetail)
    {
        billingHelper.launchPurchaseFlow(this, skuDetail);
    }

    private void initBilling()
    {
        try
        {
            // Uses the application context, and the listener holds this activity weakly, so
            // billing callbacks never keep the activity alive.
            billingHelper = new BillingManager(getApplicationContext(), new HomeBillingListener(this));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public List<SkuDetails> getPurchases()
    {
        return purchases;
    }

    @Override
    public void onBackPressed()
    {
        // 8388611 is Gravity.START
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();

            // popBackStack is asynchronous, so the count still includes the entry being popped.
            // For example, with one overlay the count stays 1, 1 > 1 is false, and the drawer
            // button returns.
            setBackButtonVisible(getSupportFragmentManager().getBackStackEntryCount() > 1);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Handles two routes. This app's own action carries the file path inside a bundle; SEND, EDIT
     * and VIEW intents from other apps go through ImageIntentHelper.
     */
    private void handleIncomingIntent()
    {
        Intent intent = getIntent();
        if ((intent != null) && (intent.getAction() != null))
        {
            String action = intent.getAction();
            if (action.equals(bundleAction))
            {
                Bundle bundle = intent.getBundleExtra("INTENT_BUNDLE");
                if (bundle != null) {
                    // A missing bundle or missing file is ignored silently.
                    openImageFile(bundle.getString("INTENT_FILE"));
                }
            }
            else if (("android.intent.action.SEND".equals(action)) || ("android.intent.action.EDIT".equals(action)) || ("android.intent.action.VIEW".equals(action)))
            {
                // The resolved path may be a local file, a URL or null, and openImagePath handles
                // all three.
                String path = ImageIntentHelper.getPathFromIntent(this, getIntent());

                openImagePath(path);
            }
        }
    }

    /**
     * Called in onCreate after the intent is handled and before billing is set up.
     */
    protected void afterCreate() {}

    protected void beforeStartActivity() {}

    protected void afterResume() {}

    /**
     * The output path equals the input path, so the edited image replaces the original. The home
     * activity finishes so it is not left behind the editor.
     */
    protected void openImageFile(String path)
    {
        if (path != null)
        {
            File file = new File(path);
            if (file.exists())
            {
                Class<?> cls = resolveActivityClass(101);

                Intent intent = new Intent(this, cls);
                intent.putExtra("INTENT_PATHS", new String[] { path });
                intent.putExtra("INTENT_OUT_PATH", file.getAbsolutePath());
                intent.putExtra("INTENT_DONE_TO_FINISH", true);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Has the public void (View) shape that Android needs to route clicks to an activity method by
     * name.
     */
    public void onBtnClick(View v)
    {
        int id = v.getId();
        handleClick(id);
    }

    public void handleClick(int id)
    {
        // ignore clicks that come within 500 ms of the previous one
        long time = System.currentTimeMillis();
        // For example, clicks at 1000 ms and 1300 ms: the second is dropped because 300 < 500. A
        // click at 1550 ms is accepted, because lastClickTime is still 1000.
        if (time - lastClickTime < 500L) {
            return;
        }
        lastClickTime = time;
        if (id == IdRes.btn_home_drawer)
        {
            if (!drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.openDrawer(Gravity.START);
            }
        }
        else if (id == IdRes.btn_home_back)
        {
            onBackPressed();
        }
        else if (id == IdRes.btn_home_rate)
        {
            // The busy indicator stays on until onResume hides it after the external page returns.
            showBusy();
            RateUtils.openRatePage(this);
        }
        else if (id == IdRes.btn_home_instagram)
        {
            showBusy();
            SocialUtils.openInstagram(this);
        }
        else if (id == IdRes.btn_follow_facebook)
        {
            showBusy();
            SocialUtils.openFacebook(this);
        }
        else if (id == IdRes.btn_follow_twitter)
        {
            showBusy();
            SocialUtils.openTwitter(this);
        }
        else if (id == IdRes.btn_home_camera)
        {
            // Camera buttons go through the splash screen, each passing its own target code.
            openSplashScreen(201);
        }
        else if (id == IdRes.btn_shape_camera)
        {
            openSplashScreen(204);
        }
        else if (id == IdRes.btn_blender_camera)
        {
            openSplashScreen(202);
        }
        else if (id == IdRes.btn_collage_camera)
        {
            openSplashScreen(203);
        }
        else if (id == IdRes.btn_home_editor)
        {
            // Editor buttons open the single-image picker, which forwards to the class for the
            // given code.
            openPickAndForward(101);
        }
        else if (id == IdRes.btn_home_filters)
        {
            openPickAndForward(107);
        }
        else if (id == IdRes.btn_home_crop)
        {
            openPickAndForward(106);
        }
        else if (id == IdRes.btn_shape_editor)
        {
            openPickAndForward(102);
        }
        else if (id == IdRes.btn_home_pip)
        {
            openPickAndForward(104);
        }
        else if (id == IdRes.btn_home_square)
        {
            openPickAndForward(103);
        }
        else if (id == IdRes.btn_home_collage)
        {
            openCollagePicker();
        }
        else if (id == IdRes.btn_blender_editor)
        {
            openDualPicker();
        }
        else if (id == IdRes.btn_home_template)
        {
            // These two activities are started directly, with no extras.
            Intent intent = new Intent(this, resolveActivityClass(303));

            startActivity(intent);
        }
        else if (id == IdRes.btn_home_more)
        {
            Intent intent = new Intent(this, resolveActivityClass(304));

            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_home);
        // setStatusBarColor exists only from API 21 (Lollipop).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(ColorRes.homeStatusBarColor));
        }
        // The launch count goes up on every onCreate, including recreations after a configuration
        // change.
        int numOfOpend = PreferenceHelper.getInstance().getInt("PREF_NUM_OF_OPENED", 0);
        PreferenceHelper.getInstance().putInt("PREF_NUM_OF_OPENED", numOfOpend + 1);

        drawerLayout = (DrawerLayout)findViewById(IdRes.home_dl);

        NavigationView navView = (NavigationView)findViewById(IdRes.home_nv);
        if (navView != null)
        {
            // For example, a 1080 px screen gives a drawer 864 px wide and a header 864 × 9 / 16 =
            // 486 px tall.
            int screenWidth = CorePhotoApp.getScreenWidth(this);

            // drawer takes 80% of the screen width, its header has a 16:9 ratio
            ViewGroup.LayoutParams params = navView.getLayoutParams();
            double navWidth = screenWidth * 0.8D;
            params.width = ((int)navWidth);
            navView.setLayoutParams(params);

            // The cast requires the first header view in the layout to be a RelativeLayout.
            RelativeLayout navHeader = (RelativeLayout)navView.getHeaderView(0);

            ViewGroup.LayoutParams nhParams = navHeader.getLayoutParams();
            nhParams.height = ((int)(navWidth * 9.0D / 16.0D));
            navHeader.setLayoutParams(nhParams);

            TextView versionTv = (TextView)navHeader.findViewById(IdRes.header_version_tv);
            versionTv.setText(PhotoAppUtils.getPackageInfo(this).versionName);

            Menu menu = navView.getMenu();
            setupMenu(menu);
            // The method reference works because onMenuItemClick matches the listener's single
            // method: it takes a MenuItem and returns a boolean.
            navView.setNavigationItemSelectedListener(this::onMenuItemClick);
        }
        Fragment frg = createContentFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace is used without addToBackStack, so this fragment is the base layer that
        // onBackPressed never pops.
        transaction.replace(IdRes.content_frame, frg);
        transaction.commit();

        // Must be set before handleIncomingIntent, which compares the incoming action against it.
        bundleAction = getPackageName() + ".action.SEND";
        handleIncomingIntent();

        afterCreate();

        initBilling();
    }

    protected Fragment createContentFragment()
    {
        return new HomeFragment();
    }

    @Override
    protected void onDestroy()
    {
        Log2.logInfo("HomeBaseActivity", "onDestroy()");
        // Dismissing the dialog keeps it from outliving the activity's window.
        if ((progressDialog != null) && (progressDialog.isShowing()))
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (billingHelper != null) {
            billingHelper.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        int id = item.getItemId();

        // The drawer is closed first, so every item, including the overlays, appears with the
        // drawer shut.
        drawerLayout.closeDrawers();
        if (id == IdRes.menu_premium) {
            showPremium();
        }
        else if (id == IdRes.menu_feedback)
        {
            showBusy();
            SocialUtils.sendFeedback(this);
        }
        else if (id == IdRes.menu_share)
        {
            showBusy();
            SocialUtils.shareApp(this);
        }
        else if (id == IdRes.menu_info)
        {
            showInfo();
        }
        else if (id == IdRes.menu_settings) {
            showSettings();
        } else {
            // Any item not handled above is passed to EditorIntents with its id.
            EditorIntents.openEditorByButton(this, null, item.getItemId());
        }
        // Returning false tells the NavigationView not to mark the item as selected.
        return false;
    }


    /**
     * Static, holding the activity weakly, so billing callbacks arriving after destruction are
     * dropped.
     */
    private static class HomeBillingListener
            implements BillingManager.PurchaseListener
    {
        private WeakReference<HomeBaseActivity> activityRef;

        HomeBillingListener(HomeBaseActivity activity)
        {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onPurchasesUpdated2(List<Purchase> purchases)
        {
            if (activityRef.get() == null) {
                return;
            }
            // 0 = nothing bought, 1 = purchased, 2 = pending
            int state = 0;
            if (purchases != null)
            {
                for (Purchase purchase : purchases)
                {
                    // A purchased entry wins and ends the loop. Pending is kept only if nothing is
                    // purchased; for example, [pending, purchased] gives 2, then 1.
                    if (purchase.getPurchaseState() == 1)
                    {
                        state = 1;

                        break;
                    }
                    if (purchase.getPurchaseState() == 2) {
                        state = 2;
                    }
                }
            }
            // Only a completed purchase counts as premium, so a pending one stores false.
            boolean isPremiumUser = state == 1;

            PreferenceHelper.getInstance().putBoolean("IS_PREMIUM_USER", isPremiumUser);

            BillingFragment billingFragment = (activityRef.get()).premiumFragment;
            // The fragment is updated only while it is attached. It receives the state and the SKU
            // details stored by onSkuDetailsLoaded.
            if ((billingFragment != null) && (billingFragment.isAdded()))
            {
                billingFragment.updateStatus(state, (activityRef.get()).purchases);
            }
        }

        @Override
        public void onSkuDetailsLoaded(List<SkuDetails> skuDetailsList)
        {
            // These are the details that getPurchases later returns.
            if (activityRef.get() != null) {
                (activityRef.get()).purchases = skuDetailsList;
            }
        }
    }
}
