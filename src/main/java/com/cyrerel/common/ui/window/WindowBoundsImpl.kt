/*
 * Keeps one window's measurements (bounds, system-bar and gesture insets, display cutout and
 * derived screen sizes) and refreshes them from a WindowInsets plus the context's configuration.
 * Each update resolves a target context, reads the navigation mode and the immersive policy
 * setting, fills insets and cutout, then derives sizes, in that order, because each later step
 * reads state the earlier ones store. Both mode fields are private mutable state shared by the
 * steps. The bottom inset is replaced by a resource dimension for each navigation mode except
 * BUTTON. needToUpdate and hasDifferentBounds compare fresh inputs against the stored values.
 */
package com.cyrerel.common.ui.window

import android.content.Context
import android.content.res.Configuration
import android.graphics.Insets
import android.graphics.Point
import android.graphics.Rect
import android.hardware.display.DisplayManager
import android.view.WindowInsets
import android.view.WindowManager

import com.cyrerel.common.R
import com.cyrerel.common.Rune
import com.cyrerel.common.context.homeAppContext
import com.cyrerel.common.context.homeContext
import com.cyrerel.common.context.isMainDisplay
import com.cyrerel.common.di.HoneyGeneratedComponentManagerEntryPoint
import com.cyrerel.common.di.CyreRelComponentEntryPoint
import com.cyrerel.common.di.SingletonEntryPoint
import com.cyrerel.common.interfaces.NavigationMode
import com.cyrerel.common.interfaces.WindowBounds
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.log.infoToFile
import com.cyrerel.sdk.GlobalSettingKeys
import com.cyrerel.sdk.TaskbarUtil
import com.cyrerel.sdk.annotations.EnabledSince
import com.cyrerel.sdk.source.GlobalSettingsDataSource

import dagger.hilt.EntryPoints

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

data class WindowBoundsImpl(
    override var name: String = "",
    override val cutout: Rect = Rect(),
    override var height: Int = 1,
    override var width: Int = 1,
    override val bounds: Rect = Rect(),
    override var insets: Insets = Insets.NONE,
    override var systemInsets: Insets = Insets.NONE,
    override var gestureActionInsets: Insets = Insets.NONE,
    override var insetsIgnoreCutout: Insets = Insets.NONE,
    override var baseScreenSize: Point = Point(),
    override var screenSizeIncludeCutout: Point = Point()
) : WindowBounds(
    name, cutout, height, width, bounds, insets, systemInsets, gestureActionInsets, insetsIgnoreCutout,
    baseScreenSize, screenSizeIncludeCutout
), LogTag {
    companion object {
        private const val LAUNCHER_PACKAGE = "com.sec.android.app.launcher"
        private const val LAUNCHER_CONTEXT = "com.sec.android.app.launcher.Launcher"

        private const val IMMERSIVE_NAVIGATION = "immersive.navigation=*"
    }

    /**
     * Set by updateImmersiveNavigationSetting and read by getInsetsForImmersiveSetting, so it must
     * be refreshed before any insets are computed; like navigationMode it is left out of equals,
     * hashCode and toString.
     */
    private var immersiveNavigationEnabled: Boolean = false
    /**
     * Chooses the bottom inset in getBottomInsetForNavigationMode; it stays BUTTON until
     * updateNavigationMode runs.
     */
    private var navigationMode: NavigationMode = NavigationMode.BUTTON

    override val TAG: String = "WindowBounds"

    private fun getWindowInsetsFromWM(context: Context): WindowInsets {
        return (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).currentWindowMetrics.windowInsets
    }

    private fun getGlobalSettingsDataSource(context: Context): GlobalSettingsDataSource {
        return EntryPoints.get(context.homeAppContext, SingletonEntryPoint::class.java).globalSettingsDataSource
    }

    private fun getPolicyControlSetting(context: Context): String {
        // A missing setting value becomes an empty string, which contains neither constant and so
        // yields false.
        return getGlobalSettingsDataSource(context).get(GlobalSettingKeys.POLICY_CONTROL).value ?: ""
    }

    private fun isForceImmersiveNavBarEnabled(context: Context): Boolean {
        val policy = getPolicyControlSetting(context)

        /* A policy that names the launcher package does not force immersive navigation */
        if (policy.contains(LAUNCHER_PACKAGE)) {
            return false
        }

        return policy.contains(IMMERSIVE_NAVIGATION)
    }

    /**
     * An application context is swapped for a window context on the same display, so the resources
     * and configuration read by later steps come from a window context; any other context is used
     * as given.
     */
    private fun getTargetContext(context: Context): Context {
        var targetContext = context
        if (context == context.applicationContext) {
            val displayManager = context.getSystemService(DisplayManager::class.java) as DisplayManager
            targetContext = context.createWindowContext(
                displayManager.getDisplay(context.display.displayId),
                WindowManager.LayoutParams.TYPE_APPLICATION,
                null
            )
        }

        return targetContext
    }

    @EnabledSince(targetSdkVersion = 4)
    private fun getTaskbarUtil(context: Context): TaskbarUtil {
        return EntryPoints.get(
            EntryPoints.get(context.homeAppContext, HoneyGeneratedComponentManagerEntryPoint::class.java)
                .cyreRelComponent.generatedComponent(context.display.displayId),
            CyreRelComponentEntryPoint::class.java
        ).taskbarUtil
    }

    /**
     * A false gestureEnabled value selects the button branch, and HARD_KEY_MODEL then picks
     * HARD_KEY over BUTTON; a null value counts as not three-button. Otherwise a gesture type
     * setting equal to 1 gives SIDE_BOTTOM_GESTURE and anything else, including null, gives
     * BOTTOM_GESTURE.
     */
    private fun updateNavigationMode(c: Context) {
        val globalSettingsDataSource = getGlobalSettingsDataSource(c)
        val isThreeButtonNavigation = getTaskbarUtil(c).gestureEnabled.value == false
        val isSideGestureType =
            globalSettingsDataSource.get(GlobalSettingKeys.NAVIGATION_BAR_GESTURE_TYPE).value == 1

        navigationMode = when {
            isThreeButtonNavigation -> {
                if (Rune.HARD_KEY_MODEL) {
                    NavigationMode.HARD_KEY
                } else {
                    NavigationMode.BUTTON
                }
            }
            isSideGestureType -> {
                NavigationMode.SIDE_BOTTOM_GESTURE
            }
            else -> {
                NavigationMode.BOTTOM_GESTURE
            }
        }
        info("updateNavigationMode? $navigationMode")
    }

    override fun isLandscape(): Boolean {
        return baseScreenSize.x > baseScreenSize.y
    }

    /**
     * Each non-NaN coordinate must fall outside the inner band left by the gesture insets, and a
     * NaN coordinate skips its axis. For example with width 1080 and left and right insets of 60,
     * posX 30 passes while posX 500 returns false at once.
     */
    override fun isGestureActionArea(posX: Float, posY: Float): Boolean {
        if (!posX.isNaN() && !(posX < gestureActionInsets.left || posX > width - gestureActionInsets.right)) {
            return false
        }

        if (!posY.isNaN() && !(posY < gestureActionInsets.top || posY > height - gestureActionInsets.bottom)) {
            return false
        }

        return true
    }

    /**
     * Also refreshes immersiveNavigationEnabled as a side effect, then builds the opposite insets
     * with the same bottom-inset rule used by setInsetAndCutout, so the result is comparable with
     * a stored value.
     */
    override fun needToUpdate(c: Context, opposite: WindowInsets, typeMask: Int, current: Insets, msg: String): Boolean {
        updateImmersiveNavigationSetting(c)

        val newInset = getInsetsForImmersiveSetting(opposite, typeMask).run {
            Insets.of(left, top, right, getBottomInsetForNavigationMode(c, bottom))
        }
        info("$msg, $current -> $newInset")
        if (name == LAUNCHER_CONTEXT) {
            info("opposite = $opposite")
        }

        return newInset != current
    }

    override fun update(c: Context) {
        updateData(c, getWindowInsetsFromWM(c))
        // Frame 1 of a fresh stack trace is the caller of update, which the log records.
        printUpdateLog(c, Throwable().stackTrace[1])
    }

    override fun update(c: Context, targetInsets: WindowInsets) {
        updateData(c, targetInsets)
        printUpdateLog(c, Throwable().stackTrace[1])
    }

    private fun updateData(c: Context, targetInsets: WindowInsets) {
        // The order matters: the bottom inset depends on navigationMode, the inset choice depends
        // on the immersive flag, and setSize reads the bounds, insets and cutout set just before
        // it.
        val applicationContext = getTargetContext(c)

        updateNavigationMode(applicationContext)
        updateImmersiveNavigationSetting(applicationContext)
        setInsetAndCutout(applicationContext, targetInsets)
        setSize()
    }

    private fun updateImmersiveNavigationSetting(c: Context): Boolean {
        immersiveNavigationEnabled = isForceImmersiveNavBarEnabled(c)
        info("immersiveNavigation? $immersiveNavigationEnabled")
        return immersiveNavigationEnabled
    }

    private fun setInsetAndCutout(c: Context, windowInsets: WindowInsets) {
        bounds.set(getBound(c.resources.configuration))

        // systemInsets keeps the real bottom bar value while insets swaps in the navigation-mode
        // bottom value.
        systemInsets = getInsetsForImmersiveSetting(windowInsets, WindowInsets.Type.systemBars())
        insets = systemInsets.run {
            Insets.of(left, top, right, getBottomInsetForNavigationMode(c, bottom))
        }
        // Gesture insets are read ignoring visibility whatever the immersive flag says.
        gestureActionInsets = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemGestures())
        insetsIgnoreCutout = getInsetsForImmersiveSetting(windowInsets, WindowInsets.Type.systemBars() or WindowInsets.Type.displayCutout())

        // apply returns the non-null cutout, so the empty branch runs only when the insets carry
        // no display cutout.
        windowInsets.displayCutout?.apply {
            cutout.set(safeInsetLeft, safeInsetTop, safeInsetRight, safeInsetBottom)
        } ?: cutout.setEmpty()
        info("setInsetAndCutout, Bounds=${getBound(c.resources.configuration)}, AppBounds=${getAppBound(c.resources.configuration)}")
    }

    /**
     * With immersive navigation on, only currently visible bars count, so hidden bars give zero;
     * otherwise insets are reported as if the bars were shown.
     */
    private fun getInsetsForImmersiveSetting(windowInsets: WindowInsets, typeMask: Int): Insets {
        return when (immersiveNavigationEnabled) {
            true -> windowInsets.getInsets(typeMask)
            else -> windowInsets.getInsetsIgnoringVisibility(typeMask)
        }
    }

    // WindowConfiguration is a hidden API, so it is read through reflection
    private fun getAppBound(config: Configuration): Rect {
        val windowConfiguration = Configuration::class.java
            .getField("windowConfiguration").get(config)
        val appBounds = Class.forName("android.app.WindowConfiguration")
            .getMethod("getAppBounds")
            .invoke(windowConfiguration)

        // A null bounds value becomes an empty Rect.
        return appBounds as Rect? ?: Rect()
    }

    /**
     * Reads the configuration's window bounds the same reflective way as getAppBound; a null value
     * yields an empty Rect.
     */
    private fun getBound(config: Configuration): Rect {
        val windowConfiguration = Configuration::class.java
            .getField("windowConfiguration").get(config)
        val bounds = Class.forName("android.app.WindowConfiguration")
            .getMethod("getBounds")
            .invoke(windowConfiguration)

        return bounds as Rect? ?: Rect()
    }

    override fun hasDifferentBounds(opposite: Configuration): Boolean {
        // Compares the stored bounds, set in setInsetAndCutout, with those of the given
        // configuration.
        return bounds != getBound(opposite)
    }

    /**
     * Only the default branch, reached by BUTTON, keeps the incoming bottom inset; every other
     * mode replaces it with a fixed dimension from the home context's resources.
     */
    private fun getBottomInsetForNavigationMode(c: Context, bottomInset: Int): Int {
        return c.homeContext.resources.run {
            when (navigationMode) {
                NavigationMode.SIDE_BOTTOM_GESTURE -> {
                    getDimensionPixelSize(R.dimen.side_bottom_gesture_height)
                }
                NavigationMode.BOTTOM_GESTURE -> {
                    when {
                        // Tablet support takes the side-bottom height first; the foldable cover
                        // check applies only when that flag is off, giving the side-bottom height
                        // on the main display and the plain bottom height elsewhere.
                        Rune.SUPPORT_TABLET_TYPE -> { getDimensionPixelSize(R.dimen.side_bottom_gesture_height)}
                        Rune.SUPPORT_FOLDABLE_COVER_HOME -> {
                            when(c.isMainDisplay()) {
                                true -> getDimensionPixelSize(R.dimen.side_bottom_gesture_height)
                                false -> getDimensionPixelSize(R.dimen.bottom_gesture_height)
                            }
                        }
                        else -> getDimensionPixelSize(R.dimen.bottom_gesture_height)
                    }
                }
                NavigationMode.HARD_KEY -> {
                    getDimensionPixelSize(R.dimen.bottom_hard_key_height)
                }
                else -> {
                    bottomInset
                }
            }
        }
    }

    /**
     * Only the bottom inset is taken from the height, not the top. Example: bounds 1080x2400,
     * insets left and right 0 with bottom 48, cutout left and right 0 give a baseScreenSize of
     * 1080x2352.
     */
    private fun setSize() {
        baseScreenSize =
            Point(
                (bounds.width() - insets.left - insets.right - cutout.left - cutout.right),
                (bounds.height() - insets.bottom)
            )
        screenSizeIncludeCutout =
            Point(
                (bounds.width() - insets.left - insets.right),
                (bounds.height() - insets.bottom)
            )
        height = bounds.height()
        width = bounds.width()
    }

    /**
     * IO scope handed to infoToFile, used only when the name matches the launcher context.
     */
    private var scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    private fun printUpdateLog(context: Context, callFrom: StackTraceElement) {
        val log = "update window bounds, name = $name, context = ${context.javaClass.name}" +
                ", call from {$callFrom}\n" + this

        // Only the launcher context's updates go to the file log; all others go to the normal log.
        if (name == LAUNCHER_CONTEXT) {
            infoToFile(context, scope, log)
        } else {
            info(log)
        }
    }

    override fun toString(): String {
        return "WindowBounds width=$width height=$height, bounds=$bounds, insets=$insets, " +
                "systemInsets=$systemInsets, cutout=$cutout, gestureActionInsets=$gestureActionInsets, " +
                "insetsIgnoreCutout=$insetsIgnoreCutout, baseScreenSize=$baseScreenSize" +
                "screenSizeIncludeCutout: $screenSizeIncludeCutout"
    }

    /**
     * Compares the same eleven properties as the constructor, leaving out both private mode
     * fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WindowBoundsImpl) return false

        if (name != other.name) return false
        if (cutout != other.cutout) return false
        if (height != other.height) return false
        if (width != other.width) return false
        if (bounds != other.bounds) return false
        if (insets != other.insets) return false
        if (systemInsets != other.systemInsets) return false
        if (gestureActionInsets != other.gestureActionInsets) return false
        if (insetsIgnoreCutout != other.insetsIgnoreCutout) return false
        if (baseScreenSize != other.baseScreenSize) return false
        if (screenSizeIncludeCutout != other.screenSizeIncludeCutout) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the same fields as equals with a multiplier of 31, so equal objects get equal
        // hash codes.
        var result = name.hashCode()
        result = 31 * result + cutout.hashCode()
        result = 31 * result + height.hashCode()
        result = 31 * result + width.hashCode()
        result = 31 * result + bounds.hashCode()
        result = 31 * result + insets.hashCode()
        result = 31 * result + systemInsets.hashCode()
        result = 31 * result + gestureActionInsets.hashCode()
        result = 31 * result + insetsIgnoreCutout.hashCode()
        result = 31 * result + baseScreenSize.hashCode()
        result = 31 * result + screenSizeIncludeCutout.hashCode()

        return result
    }
}
