/*
 * Converts between a widget's dp size and a template size by picking one of four size policies
 * from the current configuration: landscape or portrait, and a smallest screen width under 360 dp
 * or not. Both functions run the same tests in the same order. filterPreviewSize intersects two
 * flag sets, so a widget of Small|Medium (10) with previews of Medium|Large (24) keeps Medium (8).
 */
package androidx.glance.oneui.common

import android.content.Context
import android.content.res.Configuration
import android.util.SizeF
import androidx.glance.oneui.common.sizepolicy.LandscapePolicy
import androidx.glance.oneui.common.sizepolicy.PortraitPolicy

/**
 * Size policy of the current configuration: landscape or portrait, and below or from 360 dp of
 * smallest screen width.
 */
private val Context.isLandscape: Boolean
    get() = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

/**
 * smallestScreenWidthDp does not change with rotation, so a 320 dp device uses the under-360
 * policies in both orientations.
 */
private val Context.isSwUnder360Dp: Boolean
    get() = resources.configuration.smallestScreenWidthDp < 360

/**
 * The template size of a widget of width x height dp. isEasySpace, isCoverMainSyncEnabled and
 * gridSpanInfo are taken from the caller's layout; the policy is chosen by the configuration.
 */
@Suppress("UNUSED_PARAMETER")
fun convertDpToSize(
    context: Context,
    width: Float,
    height: Float,
    isEasySpace: Boolean,
    isCoverMainSyncEnabled: Boolean,
    gridSpanInfo: GridSpanInfo
): AppWidgetSize = when {
    // This branch must come first, because after the landscape-only test it could never be
    // reached.
    context.isLandscape && context.isSwUnder360Dp -> LandscapePolicy.SwUnder360Dp.convertDpToSize(width, height)
    context.isLandscape -> LandscapePolicy.SwOver360Dp.convertDpToSize(width, height)
    context.isSwUnder360Dp -> PortraitPolicy.SwUnder360dp.convertDpToSize(width, height)
    else -> PortraitPolicy.SwOver360Dp.convertDpToSize(width, height)
}

/** The (min, max) dp range that the current policy gives a template size. */
@Suppress("UNUSED_PARAMETER")
fun convertSizeToDp(
    context: Context,
    size: AppWidgetSize,
    isEasySpace: Boolean,
    isCoverMainSyncEnabled: Boolean
): Pair<SizeF, SizeF> = when {
    // Tests run in the same order as in convertDpToSize.
    context.isLandscape && context.isSwUnder360Dp -> LandscapePolicy.SwUnder360Dp.convertSizeToDp(size)
    context.isLandscape -> LandscapePolicy.SwOver360Dp.convertSizeToDp(size)
    context.isSwUnder360Dp -> PortraitPolicy.SwUnder360dp.convertSizeToDp(size)
    else -> PortraitPolicy.SwOver360Dp.convertSizeToDp(size)
}

/** Preview sizes are kept only where the widget also has that size. */
fun filterPreviewSize(widgetSizeFlags: AppWidgetSize, previewSizeFlags: AppWidgetSize) =
    AppWidgetSize(widgetSizeFlags.toInt() and previewSizeFlags.toInt())
