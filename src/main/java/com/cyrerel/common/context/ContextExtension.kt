/*
 * Extension helpers on Context that find the launcher's home context through plugin wrappers,
 * classify the current display (main, cover or Dex space), turn orientation, screen size and Rune
 * feature switches into layout flags, and read resource and Settings.Global values. The layout
 * flags build on one another: inversionGrid uses isFoldOpened, which uses isMainDisplay and
 * displayDeviceType. isDexSpace works only when the home app context is a Hilt
 * GeneratedComponentManager; otherwise it reports false.
 */
package com.cyrerel.common.context

import android.content.Context
import android.content.res.Configuration
import android.provider.Settings
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.Surface
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.view.animation.PathInterpolator

import com.cyrerel.common.Rune
import com.cyrerel.common.di.HoneyGeneratedComponentManagerEntryPoint
import com.cyrerel.common.di.CyreRelComponentEntryPoint
import com.cyrerel.common.interfaces.plugin.PluginContext
import com.cyrerel.sdk.SemConfigurationWrapper

import dagger.hilt.EntryPoints
import dagger.hilt.internal.GeneratedComponentManager

import kotlin.math.roundToInt

/**
 * A ContextThemeWrapper around a PluginContext is unwrapped first, so a themed plugin context
 * still reaches the home context. Any other context falls back to itself.
 */
fun Context.getHomeContext(): Context = if (this is ContextThemeWrapper && baseContext is PluginContext) {
    (baseContext as? PluginContext)?.getHomeContext() ?: this
} else {
    (this as? PluginContext)?.getHomeContext() ?: this
}

/**
 * Same unwrapping as getHomeContext, but the fallback is the application context, not this
 * context.
 */
fun Context.getHomeAppContext(): Context = if (this is ContextThemeWrapper && baseContext is PluginContext) {
    (baseContext as? PluginContext)?.getHomeAppContext() ?: this.applicationContext
} else {
    (this as? PluginContext)?.getHomeAppContext() ?: this.applicationContext
}

/**
 * JvmName keeps this getter from clashing with the static getHomeContext(Context) that the
 * extension function above compiles to.
 */
@get:JvmName("homeContextOf")
val Context.homeContext: Context get() = getHomeContext()
@get:JvmName("homeAppContextOf")
val Context.homeAppContext: Context get() = getHomeAppContext()

/**
 * Device types -1 and 0 both count as the main display.
 */
fun Context.isMainDisplay(): Boolean {
    displayDeviceType.run {
        return this == -1 || this == 0
    }
}

// Display device type 5 is the cover display.
fun Context.isCoverDisplay(): Boolean {
    return displayDeviceType == 5
}

/**
 * Goes from the home app context through Hilt entry points to the component for this context's
 * display id, and asks that component's info whether it is Dex space.
 */
fun Context.isDexSpace(): Boolean {
    val context = getHomeAppContext()
    return if (context is GeneratedComponentManager<*>) {
        val holderEntryPoint = EntryPoints.get(context, HoneyGeneratedComponentManagerEntryPoint::class.java)
        val cyreRelComponent = holderEntryPoint.cyreRelComponent.generatedComponent(display.displayId)
        EntryPoints.get(cyreRelComponent, CyreRelComponentEntryPoint::class.java).cyreRelInfo.isDexSpace()
    } else {
        false
    }
}

val Context.displayDeviceType: Int
    get() {
        // A new wrapper is built on each read, so the value follows the current resources
        // configuration.
        return SemConfigurationWrapper().getSemDisplayDeviceType(resources.configuration)
    }

val Context.displayRotation: Int
    get() {
        // Falls back to ROTATION_0 when the context has no display.
        return display?.rotation ?: Surface.ROTATION_0
    }

val Context.windowInsetsFromWM: WindowInsets
    get() {
        val wm = getSystemService(WindowManager::class.java)
        val wmMetrics = wm!!.currentWindowMetrics
        return wmMetrics.windowInsets
    }

fun Context.isLandscape() = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
fun Context.isPortrait() = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

fun Context.isRtl() = resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

/**
 * The infix `and` binds tighter than `<=`, so the masked size is compared. LARGE (3) is greater
 * than NORMAL (2), which gives false; SMALL and NORMAL give true.
 */
fun Context.isNormalScreen(): Boolean =
    resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK <= Configuration.SCREENLAYOUT_SIZE_NORMAL

fun Context.isDynamicCellLayoutDevice(): Boolean {
    return isNormalScreen()
}

/**
 * Without SUPPORT_FOLDABLE_COVER_HOME, isFoldOpened is false, so any landscape configuration sets
 * this flag.
 */
val Context.inversionGrid
    get() = isLandscape() && !isFoldOpened()

val Context.blockLandEdit: Boolean
    get() {
        return inversionGrid && !Rune.SUPPORT_TABLET_TYPE && !isDexSpace()
    }

val Context.blockLandEditWithSplit: Boolean
    get() {
        // Tests the display's rotation directly rather than the configuration orientation, so 90
        // and 270 degrees count even when inversionGrid is false.
        return !isFoldOpened()
                && !Rune.SUPPORT_TABLET_TYPE
                && !isDexSpace()
                && (display.rotation == Surface.ROTATION_90 || display.rotation == Surface.ROTATION_270)
    }

val Context.verticalHotseat: Boolean
    get() {
        return inversionGrid && !Rune.SUPPORT_TABLET_TYPE && !isDexSpace()
    }

val Context.verticalSuggestedApps: Boolean
    get() {
        return inversionGrid && isNormalScreen()
    }

fun Context.isFoldOpened() = Rune.SUPPORT_FOLDABLE_COVER_HOME && isMainDisplay()

fun Context.getFractionValue(resId: Int, baseValue: Int): Int {
    // Resources.getFraction multiplies a "%" fraction by baseValue and a "%p" fraction by 1. For
    // example, 25% with a base of 1080 gives 270.
    return resources.getFraction(resId, baseValue, 1).roundToInt()
}

fun Context.getFraction(resId: Int, baseValue: Int): Float {
    return resources.getFraction(resId, baseValue, 1)
}

fun Context.getDimensionValue(resId: Int): Int {
    return resources.getDimension(resId).roundToInt()
}

fun Context.getDimension(resId: Int): Float {
    return resources.getDimension(resId)
}

fun Context.getFloatValue(resId: Int): Float {
    val typedValue = TypedValue()
    // Passing true resolves references, so a value that points at another resource yields the
    // final float.
    resources.getValue(resId, typedValue, true)
    return typedValue.float
}

val Context.orientation: Int
    get() {
        return resources.configuration.orientation
    }

// Call forms of the properties above as callers write them.
@JvmName("orientationOf")
fun Context.getOrientation(): Int = orientation
@JvmName("blockLandEditOf")
fun Context.getBlockLandEdit(): Boolean = blockLandEdit
/**
 * The extension form, this form and the property getter would share one JVM signature, so each has
 * its own JvmName.
 */
@JvmName("blockLandEditOfContext")
fun getBlockLandEdit(context: Context): Boolean = context.blockLandEdit
@JvmName("verticalHotseatOf")
fun Context.getVerticalHotseat(): Boolean = verticalHotseat
@JvmName("verticalHotseatOfContext")
fun getVerticalHotseat(context: Context): Boolean = context.verticalHotseat
@JvmName("inversionGridOf")
fun Context.getInversionGrid(): Boolean = inversionGrid
@JvmName("inversionGridOfContext")
fun getInversionGrid(context: Context): Boolean = context.inversionGrid
@JvmName("displayDeviceTypeOf")
fun Context.getDisplayDeviceType(): Int = displayDeviceType
@JvmName("displayRotationOf")
fun Context.getDisplayRotation(): Int = displayRotation

/**
 * Settings.Global returns the default when the named setting is absent.
 */
fun Context.getSettingsLong(name: String, default: Long): Long {
    return Settings.Global.getLong(contentResolver, name, default)
}

fun Context.getSettingsInt(name: String, default: Int): Int {
    return Settings.Global.getInt(contentResolver, name, default)
}

fun Context.getSettingsFloat(name: String, default: Float): Float {
    return Settings.Global.getFloat(contentResolver, name, default)
}

fun Context.getSettingsInterpolator(name: String): PathInterpolator? {
    // Expects four comma-separated floats as cubic control points, for example "0.2,0,0,1". A
    // missing setting or any count other than four gives null. A non-numeric part makes toFloat
    // throw.
    return Settings.Global.getString(contentResolver, name)?.split(",")?.map { it.toFloat() }?.let {
        if (it.size != 4) return null
        PathInterpolator(it[0], it[1], it[2], it[3])
    }
}
