/*
 * Static helpers that read device and system state: bar sizes from framework dimension resources,
 * flags from Settings.System and Settings.Global, and the device class from the floating-feature
 * flag, a PackageManager feature and the display's physical diagonal. Every method is an
 * independent read except disableHomeUp, which writes the disabled flag, notifies two provider
 * URIs and then ends the process, so nothing runs after it.
 */
package com.samsung.android.app.fentavex.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.fentavex.common.logging.AnalyticsInteractor;
import com.samsung.android.app.fentavex.common.logging.HomeUpSettingName;
import com.samsung.android.feature.SemFloatingFeature;

public final class Utilites {
    private static final float MID_TABLET_MIN_INCH = 10.0f;
    /**
     * Read once at class load; getDeviceType and isDynamicHotseat let it outrank the tablet
     * feature check.
     */
    private static final boolean IS_FOLDABLE_DEVICE = SemFloatingFeature
            .getInstance().getBoolean(
                    "SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_FOLDABLE_TYPE_FOLD");

    private static final int STANDARD_MODE = 1;
    private static final int EASY_MODE = 0;

    public @interface DeviceType {
        int TYPE_PHONE = 0;
        int TYPE_FOLD = 1;
        int TYPE_TABLET = 2;
    }

    /**
     * @param isWidth true : will get the width of NavigationBar
     *                false : will get the height of NavigationBar
     */
    public static int getNaviBarHeight(Context context, boolean isWidth) {
        Resources res = context.getResources();
        int resourceId;
        if (isWidth) {
            resourceId = res.getIdentifier(
                    "navigation_bar_width", "dimen",
                    "android");
        } else {
            resourceId = res.getIdentifier(
                    "navigation_bar_height", "dimen",
                    "android");
        }
        // getIdentifier returns 0 when the framework defines no such dimension, so a missing
        // resource yields 0 pixels rather than an exception.
        if (resourceId > 0) {
            return res.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId);
        }

        return result;
    }

    public static boolean isEasyMode(Context context) {
        int mode = Settings.System.getInt(context.getContentResolver(),
                "easy_mode_switch", STANDARD_MODE);
        // An unset value falls back to STANDARD_MODE (1), giving false; only a stored 0 counts as
        // easy mode.
        return mode == EASY_MODE;
    }

    // Display device type 5 is the cover (front) display
    public static boolean isFrontDisplay(Context context) {
        return getDisplayDeviceType(context) == 5;
    }

    private static int getDisplayDeviceType(Context context) {
        int deviceType = 0;
        try {
            // Frameworks without this field raise NoSuchFieldError, which is swallowed so 0 is
            // returned and isFrontDisplay reports false.
            deviceType = context.getResources().getConfiguration().semDisplayDeviceType;
        } catch (NoSuchFieldError unused) {
        }
        return deviceType;
    }

    public static boolean isTablet(Context context) {
        boolean isTablet = false;
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            isTablet = pm.hasSystemFeature(
                    "com.samsung.feature.device_category_tablet");
        }
        return isTablet;
    }

    public static boolean isDynamicHotseat(Context context) {
        boolean dynamicHotseatPolicy = IS_FOLDABLE_DEVICE || isTablet(context);
        return dynamicHotseatPolicy;
    }

    /**
     * The hotseat applies the dynamic hotseat effect on tablets with a screen of at least
     * {@link #MID_TABLET_MIN_INCH} inches.
     * @return dynamic hotseat policy.
     */
    public static boolean isDynamicHotseatTablet(Context context) {
        // Short-circuit order means the display is measured only after the version and tablet
        // checks pass.
        return PackageUtil.isVersionLargeThan4_1() && isTablet(context)
                && getScreenInchs(context) >= MID_TABLET_MIN_INCH;
    }

    public static int getDeviceType(Context context) {
        // A foldable reports TYPE_FOLD even if it also carries the tablet feature.
        if (IS_FOLDABLE_DEVICE) {
            return DeviceType.TYPE_FOLD;
        } else if (isTablet(context)) {
            return DeviceType.TYPE_TABLET;
        } else {
            return DeviceType.TYPE_PHONE;
        }
    }

    private static double getScreenInchs(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // An int divided by a float gives inches per axis, and the diagonal is their hypotenuse:
        // 1600 x 2560 pixels at 240 dpi gives 6.67 and 10.67 inches, so sqrt(44.4 + 113.8) ≈ 12.6,
        // which passes the 10-inch threshold.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInchs = Math.sqrt(x + y);
        return screenInchs;
    }

    public static boolean isTaskbarEnabled(Context context) {
        // Only a stored 1 enables it; an absent setting defaults to 0.
        return Settings.Global.getInt(context.getContentResolver(),
                "task_bar", 0) == 1;
    }

    public static void disableHomeUp(Context context) {
        // Requires AnalyticsInteractor.setInstance to have been called earlier in the process.
        AnalyticsInteractor.getInstance().sendSettingLog(
                HomeUpSettingName.HOMEUP_ENABLED, false);
        SharedPreferences.Editor editor = context.getSharedPreferences(
                "com.samsung.android.app.fentavex_preferences", 0).edit();
        editor.putBoolean("setting_enabled", false);
        // commit writes synchronously, whereas apply could still be pending when the process is
        // killed below.
        editor.commit();

        if (context.getContentResolver() != null) {
            // Observers of both URIs are told of the change before the process ends.
            context.getContentResolver().notifyChange(FentavexProvider.SETTING_URI, null);
            context.getContentResolver().notifyChange(FentavexProvider.BACKUP_URI, null);
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static int getDefaultTransparency(Context context) {
        float alph = context.getResources().getInteger(R.integer.background_dim_preview_alpha);
        // Maps an alpha in 0..255 to a rounded percentage: 128 * 100 / 255 = 50.2, giving 50; the
        // float operand keeps the division from truncating.
        int transparency = Math.round(alph * 100 / 255);
        return transparency;
    }
}
