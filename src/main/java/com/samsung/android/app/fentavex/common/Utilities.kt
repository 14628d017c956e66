/*
 * Answers device-class, display and settings questions for the rest of the app. It draws on a
 * build-level floating-feature flag, a package-manager system feature, framework dimension
 * resources, the configuration's display type and system settings. The device-class checks build
 * on each other: isTablet feeds isLargeTablet, isLargeScreen, getDeviceType and the hotseat count.
 * isFoldable is read once, when the object initializes. Every other call queries the system again.
 */
package com.samsung.android.app.fentavex.common

import android.content.Context
import android.content.Intent
import com.cyrerel.sdk.semDisplayDeviceType
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.WindowManager
import com.cyrerel.common.context.isMainDisplay
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.v2.ui.MainActivity
import com.samsung.android.feature.SemFloatingFeature
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * Device, display and settings helpers.
 */
object Utilities {

    /**
     * Values stored in easy_mode_switch. An unset setting falls back to STANDARD_MODE, so
     * isEasyMode is true only when the setting is explicitly 0.
     */
    private const val EASY_MODE = 0
    private const val STANDARD_MODE = 1

    private const val DEFAULT_HOTSEAT_COUNT_PHONE = 5
    private const val DEFAULT_HOTSEAT_COUNT_TABLET = 8
    private const val DEFAULT_HOTSEAT_COUNT_FOLDABLE = 8
    private const val DEFAULT_HOTSEAT_COUNT_LARGE_TABLET = 14
    /**
     * Diagonal in inches at or above which a tablet counts as large. It is compared with the value
     * from getScreenInchs.
     */
    private const val MID_TABLET_MIN_INCH = 10f

    /**
     * Marks Int results holding one of the TYPE_ values below, as getDeviceType does. Runtime
     * retention keeps the annotation visible to reflection.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class DeviceType {
        companion object {
            var TYPE_PHONE: Int = 0
            var TYPE_FOLD: Int = 1
            var TYPE_TABLET: Int = 2
        }
    }

    /**
     * Read once on first access to Utilities, and fixed for the life of the process.
     */
    val isFoldable = SemFloatingFeature.getInstance()
        .getBoolean("SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_FOLDABLE_TYPE_FOLD")

    /**
     * isPhoneLand selects the framework's navigation bar width dimension instead of its height. An
     * unknown name gives id 0, and the method then returns 0 pixels instead of throwing.
     */
    fun getNaviBarHeight(context: Context, isPhoneLand: Boolean): Int {
        val resources = context.resources
        val resourceId = if (isPhoneLand) {
            resources.getIdentifier("navigation_bar_width", "dimen", "android")
        } else {
            resources.getIdentifier("navigation_bar_height", "dimen", "android")
        }
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
    }

    fun getStatusBarHeight(context: Context): Int {
        val resources = context.resources
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
    }

    fun isEasyMode(context: Context): Boolean {
        return Settings.System.getInt(
            context.contentResolver,
            "easy_mode_switch",
            STANDARD_MODE
        ) == EASY_MODE
    }

    fun isFrontDisplay(context: Context): Boolean {
        // 5 is the display device type of the front display
        return getDisplayDeviceType(context) == 5
    }

    /**
     * The configuration field is not present on every framework build. Where it is missing,
     * NoSuchFieldError is mapped to type 0, so isFrontDisplay reports false.
     */
    private fun getDisplayDeviceType(context: Context): Int {
        var type: Int
        try {
            type = context.resources.configuration.run {
                semDisplayDeviceType
            }
        } catch (e: NoSuchFieldError) {
            type = 0
        }
        return type
    }

    /**
     * Every non-tablet, foldables included, gets the expandable hotseat.
     */
    fun supportExpandableHotseat(context: Context): Boolean {
        return !isTablet(context)
    }

    private fun isLargeTablet(context: Context) = isTablet(context) &&
        getScreenInchs(context) >= MID_TABLET_MIN_INCH

    fun isTablet(context: Context): Boolean {
        val pm = context.packageManager
        return pm?.hasSystemFeature("com.samsung.feature.device_category_tablet")
            ?: false
    }

    /**
     * && binds tighter than ||, so a tablet always counts, while a foldable counts only while the
     * context is on its main display.
     */
    fun isLargeScreen(context: Context): Boolean {
        return isTablet(context) || isFoldable && context.isMainDisplay()
    }

    /**
     * Branches are tried top to bottom, so a large tablet gets 14 before the tablet branch can
     * match. For example, a 12-inch tablet gives 14 and a 9-inch tablet gives 8. A foldable gives
     * 8, or 5 when isCoverScreen is true.
     */
    fun getDefaultHotseatCount(context: Context, isCoverScreen: Boolean = false) = when {
        isLargeTablet(context) -> DEFAULT_HOTSEAT_COUNT_LARGE_TABLET
        isTablet(context) || (isFoldable && !isCoverScreen) -> DEFAULT_HOTSEAT_COUNT_TABLET
        else -> DEFAULT_HOTSEAT_COUNT_PHONE
    }

    /**
     * Foldable is tested first, so a device reporting both foldable and tablet is typed TYPE_FOLD.
     */
    @DeviceType
    fun getDeviceType(context: Context): Int {
        return when {
            isFoldable -> DeviceType.TYPE_FOLD
            isTablet(context) -> DeviceType.TYPE_TABLET
            else -> DeviceType.TYPE_PHONE
        }
    }

    /**
     * Pythagoras on width/xdpi and height/ydpi of the default display. For example, 1600 px and
     * 2560 px at 200 dpi give 8 and 12.8 inches, and sqrt(64 + 163.84) ≈ 15.1.
     */
    private fun getScreenInchs(context: Context): Double {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val metrics = DisplayMetrics()
        display.getMetrics(metrics)
        val x = (metrics.widthPixels / metrics.xdpi).toDouble().pow(2.0)
        val y = (metrics.heightPixels / metrics.ydpi).toDouble().pow(2.0)
        return sqrt(x + y)
    }

    fun isTaskbarEnabled(context: Context): Boolean {
        return Settings.Global.getInt(
            context.contentResolver, "task_bar", 0
        ) == 1
    }

    /**
     * Unlike task_bar, an absent edge_enable counts as enabled, because the default is 1.
     */
    fun isEdgeEnabled(context: Context): Boolean {
        return Settings.Secure.getInt(context.contentResolver, "edge_enable", 1) == 1
    }

    fun getDefaultTransparency(context: Context): Int {
        // Turns an alpha out of 255 into a rounded percentage. For example, 128 * 100 = 12800, and
        // 12800 / 255f ≈ 50.2, which rounds to 50. The multiplication is done in Int before the
        // Float division.
        return ((context.resources.getInteger(R.integer.background_dim_preview_alpha) * 100 / 255f).roundToInt())
    }

    fun returnToMainActivity(context: Context) {
        val intent = Intent()
        // CLEAR_TOP finishes any activities above an existing MainActivity in the task instead of
        // stacking another copy. Without NEW_TASK, the context should be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.setClass(context, MainActivity::class.java)
        context.startActivity(intent)
    }
}
