/*
 * Application subclass that, at process start, initializes preferences, the app utilities and the
 * mobile ads SDK, then caches the memory class, display size, density and navigation-bar height in
 * instance fields. The static helpers that take an Activity cast its application back to this
 * class to read those cached values, so this class must be the application registered for the
 * process or the cast fails. The helpers that take a Context query WindowManager or
 * ActivityManager afresh on each call.
 */
package app.editor;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.multidex.MultiDexApplication;

import app.log.Log2;

import com.google.android.gms.ads.MobileAds;
import com.velsavex.corephoto.support.PreferenceHelper;
import com.velsavex.corephoto.support.PhotoAppUtils;

public class CorePhotoApp extends MultiDexApplication {
	/**
	 * Pixel size from DisplayMetrics, set only in onCreate, so later rotations or window changes
	 * are not reflected.
	 */
	private int screenWidth;
	private int screenHeight;
	private float density;
	/**
	 * Per-app heap limit in megabytes from ActivityManager.getMemoryClass.
	 */
	private int memoryClass;
	private int navigationBarHeight;

	/**
	 * Uses the density cached at startup, e.g. 16dp at density 2.75 gives 44px.
	 */
	private float dpToPx(float dp) {
		float px = dp * density;
		return px;
	}

	public static float dpToPx(Activity activity, float dp) {
		CorePhotoApp appContext = (CorePhotoApp) activity.getApplication();
		return appContext.dpToPx(dp);
	}

	public static int getNavigationBarHeight(Activity activity) {
		CorePhotoApp appContext = (CorePhotoApp) activity.getApplication();
		return appContext.navigationBarHeight;
	}

	public static Point getScreenSize(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		android.graphics.Point size = new android.graphics.Point();
		display.getSize(size);
		return size;
	}

	public static int getScreenHeight(Activity activity) {
		CorePhotoApp appContext = (CorePhotoApp) activity.getApplication();
    return appContext.screenHeight;
	}

	/**
	 * Compares the app-usable size with the full physical size: a wider real width means a side
	 * bar, and a taller real height means a bottom bar. Example: usable 1080x1920 and real
	 * 1080x2040 give (1080, 120). Width is tested first, so a side difference wins if both differ,
	 * and equal sizes give (0, 0).
	 */
	public static Point getNavigationBarSize(Context context) {
		Point appUsableSize = getScreenSize(context);
		Point realScreenSize = getRealScreenSize(context);

		// navigation bar on the right
		if (appUsableSize.x < realScreenSize.x) {
			return new Point(realScreenSize.x - appUsableSize.x, appUsableSize.y);
		}

		// navigation bar at the bottom
		if (appUsableSize.y < realScreenSize.y) {
			return new Point(appUsableSize.x, realScreenSize.y - appUsableSize.y);
		}

		// navigation bar is not present
		return new Point();
	}

	public static int getScreenWidth(Activity activity) {
		CorePhotoApp appContext = (CorePhotoApp) activity.getApplication();
		return appContext.screenWidth;
	}

	public static Point getRealScreenSize(Context context) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();

		Point size = new Point();

		// API 17 and later expose getRealSize; older versions reach the raw-size getters by
		// reflection, and if that throws, any coordinate not yet assigned stays 0.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			display.getRealSize(size);
		} else {
			try {
				size.x = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
				size.y = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return size;
	}

	public static boolean isHighMemoryClass(Activity activity) {
		CorePhotoApp appContext = (CorePhotoApp) activity.getApplication();
		// The thresholds overlap: 128 or more counts as both high and medium, and 33 to 63 matches
		// none of the three class checks.
		return appContext.memoryClass >= 128;
	}

	public static boolean isLowMemoryDevice(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);
		return memoryInfo.lowMemory;
	}

	public static boolean isMediumMemoryClass(Activity activity) {
		CorePhotoApp appContext = (CorePhotoApp) activity.getApplication();
    return appContext.memoryClass >= 64;
  }

	public static boolean isLowMemoryClass(Activity activity) {
		CorePhotoApp appContext = (CorePhotoApp) activity.getApplication();
    return appContext.memoryClass <= 32;
  }

	@Override
	public void onCreate() {
		super.onCreate();
		Log2.logInfo("CorePhotoApp", "onCreate()");

		// Preferences and the utils singleton are set up first so that later code can use their
		// getInstance accessors; the ads app id comes from a string resource.
		PreferenceHelper.init(this);
		PhotoAppUtils.getInstance(this);
		MobileAds.initialize(this, this.getString(StringRes.app_admob_id));
		ActivityManager activityManager = (ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE);
		// Read once here; every memory-class check compares against this cached value.
		memoryClass = activityManager.getMemoryClass();
		long maxMemory = Runtime.getRuntime().maxMemory();
		Log2.logInfo("CorePhotoApp", "memoryClass:" + memoryClass + " maxMemory:" + maxMemory);

		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		density = dm.density;
		int densityDpi = dm.densityDpi;

		Log2.logInfo("CorePhotoApp",
			"screenWidth:" + screenWidth + " screenHeight:" + screenHeight + " density:" + density + " densityDpi:" + densityDpi);
		// Keeps only the y component of the navigation-bar size measured at startup.
		navigationBarHeight = CorePhotoApp.getNavigationBarSize(this).y;
		Log2.logInfo("CorePhotoApp", "navigationBarHeight:" + navigationBarHeight);
	}

}
