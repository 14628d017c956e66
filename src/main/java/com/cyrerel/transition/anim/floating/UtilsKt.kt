/*
 * Computes screen-space rectangles, icon drawables, background colors and corner radii for the
 * floating launch and close transition. The rect helpers share getParentPositionInScreen, which
 * sums ancestor offsets up to a chosen screen view; callers then add the view's own left/top and
 * size. getTargetIconDrawable picks the icon to animate, and getBackgroundFromDrawable finds a
 * background layer or a sampled color for it. The RemoteAnimationTarget checks decide whether the
 * opening targets count as translucent. The remaining helpers interpolate rects and scalars by a
 * progress value and supply the shared interpolators.
 */
package com.cyrerel.transition.anim.floating

import android.content.ComponentName
import android.content.Context
import android.content.pm.LauncherActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.AdaptiveIconDrawable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableWrapper
import android.view.RemoteAnimationTarget
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import com.cyrerel.common.context.isMainDisplay
import com.cyrerel.common.utils.IconBaseInfo
import com.cyrerel.common.utils.scale
import com.cyrerel.common.wrapper.LauncherActivityInfoWrapper
import com.cyrerel.sdk.transition.AnimatableIconView
import com.cyrerel.sdk.transition.AnimatableWidgetView
import com.cyrerel.transition.anim.Interpolators
import com.cyrerel.transition.utils.asFastAnimationDrawable
import com.cyrerel.ui.common.ModelFeature
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Shared instances, returned unchanged by cornerRadiusInterpolator.
 */
private val FORWARD_INTERPOLATOR = PathInterpolator(0.25f, 0f, 0.98f, 0.6f)
private val REVERSE_INTERPOLATOR = LinearInterpolator()

/**
 * Symmetric cubic curve, slow at both ends, used by the rotate interpolators at the bottom.
 */
private val EASE_IN_OUT = PathInterpolator(0.42f, 0f, 0.58f, 1.0f)

/**
 * Used by getNoTargetEndRect: a 150 px square centered at these width and height ratios of the
 * device rect.
 */
const val NO_TARGET_ICON_SIZE = 150
const val NO_TARGET_WIDTH_RATIO = 0.5f
const val NO_TARGET_HEIGHT_RATIO = 0.8f
const val OUTLINE_SPRING_OFFSET = 50
const val OUTLINE_SPRING_OFFSET_UPPER_BOUNDS = 0.9f
const val WIDTH = 0
const val HEIGHT = 1
const val DEBUG_ON = false
/**
 * Divides the half-width and half-height in getCommonOuterColor to place the four sample points.
 */
private const val SQRT_2 = 1.41421 // 1.414213562
/**
 * Gives the bottom sampling inset; 5% of a 100 px wide bitmap is 5 px, and never less than 1 px.
 */
private const val ICON_BACKGROUND_COLOR_EXTRACT_RATIO= 0.05f
const val APP_CENTER_PACKAGE_NAME = "com.orange.update"
const val APP_CENTER_CLASS_NAME = "com.orange.appcenter.widget.FolderActivity"
private const val CAMERA_PACKAGE_NAME = "com.sec.android.app.camera"
private const val EXTRACT_COLOR_MIN_DISTANCE = 1
const val FG_SCALE_OFFSET = 0.09f
const val APP_LAUNCH_PERFORMANCE_PRE_SCALED_DIFF_RATIO = 0.01f

/**
 * fullCornerRadius never exceeds 95% of half the smaller screen side.
 */
private const val CORNER_RADIUS_MIN_RATIO = 0.95f

private const val SMALL_CORNER_RADIUS = 500f
private const val LARGE_CORNER_RADIUS = 700f

/**
 * Icons whose intrinsic height is above this, or not positive, are rejected by isTooLargeDrawable.
 */
private const val LIMIT_SHADOW_SIZE = 1000

private const val LAYER_COLOR_STRING_FOR_NIGHT = "#19000000"

/**
 * Requires target to be an AnimatableIconView, otherwise the cast throws. With no originalIcon the
 * result is the target's global visible rect. Otherwise it is a square of iconSize, centered
 * horizontally in the target and placed below its top padding. Example: target left 100, width
 * 200, iconSize 120 gives left = ancestor offset + 140.
 */
fun View.getTargetRect(
    target: View,
    originalIcon: Drawable?
): Rect {
    val screen = this
    val iconSize = (target as AnimatableIconView).iconSize()
    val targetRect = Rect()
    // Only the fallback when originalIcon is null; the let block replaces every edge.
    target.getGlobalVisibleRect(targetRect)
    val iconRect = Rect(targetRect.left, targetRect.top, targetRect.right, targetRect.bottom)

    originalIcon?.let {
        val position = IntArray(2)
        getParentPositionInScreen(screen, target, position)

        iconRect.left = position[0] + target.left + (target.width - iconSize) / 2
        iconRect.top = position[1] + target.top + target.paddingTop
        iconRect.right = iconRect.left + iconSize
        iconRect.bottom = iconRect.top + iconSize
    }
    return iconRect
}

/**
 * Only width and height are multiplied by the widget scale, not left and top. Example: widget
 * 200x100 at scale 0.5 gives a 100x50 rect at the unscaled position.
 */
fun View.getMeasuredRectInScreen(screen: View): Rect {
    val rect = Rect()
    val position = IntArray(2)
    val scale = if (this is AnimatableWidgetView) {
        this.scale
    } else {
        1f
    }
    getParentPositionInScreen(screen, this, position)

    rect.left = position[0] + this.left
    rect.top = position[1] + this.top
    rect.right = (rect.left + (this.width * scale)).toInt()
    rect.bottom = (rect.top + (this.height * scale)).toInt()

    return rect
}

/**
 * When the view is clipped at the screen's right or left edge, the clipped side is rebuilt from
 * the visible height and the drawing rect's aspect ratio. Example: visible height 300 and a
 * 200x400 drawing rect give a width of 150. The right-edge case is checked first.
 */
fun View.getGlobalVisibleRectOnScreen(screen: View): Rect {
    val rect = Rect()
    this.getGlobalVisibleRect(rect)
    if (rect.right == screen.right) {
        val drawingRect = Rect()
        this.getDrawingRect(drawingRect)
        rect.right =
            (rect.left + (rect.height().toFloat() * drawingRect.width() / drawingRect.height())).toInt()
    } else if (rect.left == 0) {
        val drawingRect = Rect()
        this.getDrawingRect(drawingRect)
        rect.left =
            (rect.right - (rect.height().toFloat() * drawingRect.width() / drawingRect.height())).toInt()
    }
    return rect
}

/**
 * If this view is the descendant itself, the rect starts at the origin with the target's scaled
 * size. Otherwise the descendant's offset, position and size are all multiplied by the target
 * scale and rounded.
 */
fun View.getWidgetTargetRect(target: View, descendant: View): Rect {
    val ancestor = this
    val rect = Rect()
    val scale = target.scale
    if (ancestor == descendant) {
        rect.left = 0
        rect.top = 0
        rect.right = (target.width * scale).toInt()
        rect.bottom = (target.height * scale).toInt()
    } else {
        val position = IntArray(2)
        getParentPositionInScreen(ancestor, descendant, position, scale)
        rect.left = (position[0] + (descendant.left * scale)).roundToInt()
        rect.top = (position[1] + (descendant.top * scale)).roundToInt()
        rect.right = (rect.left + (descendant.width * scale)).roundToInt()
        rect.bottom = (rect.top + (descendant.height * scale)).roundToInt()
    }
    return rect
}

/**
 * Writes into outPosition the summed left/top of each ancestor strictly between target and screen,
 * minus their scroll, multiplied by scale. Target's own left/top are excluded. If target is
 * screen, it returns before writing, so outPosition keeps its earlier contents. The walk also
 * stops at the first parent that is not a View.
 */
fun getParentPositionInScreen(
    screen: View,
    target: View,
    outPosition: IntArray,
    viewScale: Float = 1f,
) {
    var scale = viewScale
    var posX = 0
    var posY = 0
    if (target == screen) {
        return
    }
    var parent = target.parent
    while (parent != null) {
        if (parent == screen) {
            break
        }
        if (parent is View) {
            // Once an AnimatableWidgetView ancestor is reached, the offsets of it and of every
            // ancestor above it are added unscaled.
            if (parent is AnimatableWidgetView) {
                scale = 1f
            }

            val view = parent as View
            posX += (view.left * scale - view.scrollX).roundToInt()
            posY += (view.top * scale - view.scrollY).roundToInt()
            parent = if (parent == screen) {
                null
            } else {
                view.parent
            }
        } else {
            break
        }
    }
    outPosition[0] = posX
    outPosition[1] = posY
}

/**
 * Example with isGestureClosing on a 1080x2400 device rect: left = 540 - 75 = 465, top = 1920 - 75
 * = 1845, giving a 150 px square.
 */
fun getNoTargetEndRect(deviceRect: Rect, isGestureClosing: Boolean): Rect {
    val noTargetRect = Rect()
    if (isGestureClosing) {
        noTargetRect.left = (deviceRect.width() * NO_TARGET_WIDTH_RATIO).toInt() - (NO_TARGET_ICON_SIZE / 2).toInt()
        noTargetRect.top = (deviceRect.height() * NO_TARGET_HEIGHT_RATIO).toInt() - (NO_TARGET_ICON_SIZE / 2).toInt()
    } else {
        noTargetRect.left = (deviceRect.width() * NO_TARGET_WIDTH_RATIO).toInt() - (NO_TARGET_ICON_SIZE / 2).toInt()
        noTargetRect.top = (deviceRect.height() * NO_TARGET_WIDTH_RATIO).toInt() - (NO_TARGET_ICON_SIZE / 2).toInt()
    }
    noTargetRect.right = noTargetRect.left + NO_TARGET_ICON_SIZE
    noTargetRect.bottom = noTargetRect.top + NO_TARGET_ICON_SIZE
    return noTargetRect
}

/**
 * Unwraps one DrawableWrapper level so an adaptive icon inside a wrapper is still detected. It
 * converts adaptive icons for animation and returns others as they are.
 */
fun getTargetIconDrawable(
    originalView: AnimatableIconView,
    activityInfo: LauncherActivityInfo?,
    cachedDrawable: Drawable?,
    useCurrentDrawable: Boolean,
    adaptiveIconAnimEnabled: Boolean,
): Drawable? {
    var drawable = getDrawable(originalView, activityInfo, cachedDrawable, useCurrentDrawable, adaptiveIconAnimEnabled)
    if (drawable is DrawableWrapper) {
        drawable = drawable.drawable
    }
    return if (drawable is AdaptiveIconDrawable) {
        drawable.asFastAnimationDrawable()
    } else {
        drawable
    }
}

/**
 * Priority order: copy the view's current drawable, then the badged tray icon when adaptive
 * animation is on and activityInfo exists, else the cached drawable. The first branch returns null
 * when the current drawable has no constant state.
 */
private fun getDrawable(
    view: AnimatableIconView,
    activityInfo: LauncherActivityInfo?,
    iconCacheDrawable: Drawable?,
    useCurrentDrawable: Boolean,
    adaptiveIconAnimEnabled: Boolean,
): Drawable? {
    return when {
        useCurrentDrawable -> {
            view.currentDrawable()?.constantState?.newDrawable()
        }

        adaptiveIconAnimEnabled && activityInfo != null -> {
            val icon = LauncherActivityInfoWrapper.semGetBadgedIconForIconTray(activityInfo, IconBaseInfo.iconDensity)
            icon?.let {
                // Oversized or unsized icons fall back to the view's current drawable itself, with
                // no constantState copy as in the first branch.
                if (isTooLargeDrawable(it)) {
                    view.currentDrawable()
                } else {
                    icon
                }
            }
        }
        else -> {
            iconCacheDrawable
        }
    }
}

/**
 * Null targets count as translucent, because translucentBackgroundAllTargets yields true for them.
 */
fun areAllTargetsTranslucent(targets: Array<out RemoteAnimationTarget>?, mode: Int = RemoteAnimationTarget.MODE_OPENING) =
    translucentBackgroundAllTargets(targets, mode) || hasWallpaperBackground(targets, mode)

/**
 * True when no target of the given mode is opaque, including when no target has that mode.
 */
fun translucentBackgroundAllTargets(targets: Array<out RemoteAnimationTarget>?, mode: Int = RemoteAnimationTarget.MODE_OPENING) =
    targets?.filter { it.mode == mode }?.none { !it.isTranslucent } ?: true

/**
 * True only if some target of this mode has a top activity matching both the package and class
 * constants; null targets give false.
 */
fun hasWallpaperBackground(targets: Array<out RemoteAnimationTarget>?, mode: Int = RemoteAnimationTarget.MODE_OPENING) =
    targets?.filter { it.mode == mode && it.taskInfo?.topActivity?.packageName == APP_CENTER_PACKAGE_NAME }
        ?.any { it.taskInfo?.topActivity?.className == APP_CENTER_CLASS_NAME } ?: false

/**
 * Treats rect as per-side insets: left and top move inward by adding, right and bottom by
 * subtracting.
 */
fun RectF.contentsInset(
    rect: RectF
) = RectF(
    left + rect.left,
    top + rect.top,
    right - rect.right,
    bottom - rect.bottom
)

/**
 * Scales every edge toward the origin; progress 0 yields an empty rect at 0,0.
 */
fun RectF.progressInset(progress: Float) = RectF(
    left * progress,
    top * progress,
    right * progress,
    bottom * progress
)

/**
 * Linear blend per edge from this rect to destination. Example: left 0 to 100 at progress 0.25
 * gives 25.
 */
fun RectF.progressInset(destination: RectF, progress: Float) =
    RectF(
        left * (1f - progress) + destination.left * progress,
        top * (1f - progress) + destination.top * progress,
        right * (1f - progress) + destination.right * progress,
        bottom * (1f - progress) + destination.bottom * progress
    )

/**
 * toInt truncates toward zero, so 10.7 becomes 10 and -0.5 becomes 0.
 */
fun RectF.rect(): Rect {
    return Rect().also { rect ->
        rect.set(left.toInt(), top.toInt(), right.toInt(), bottom.toInt())
    }
}

/**
 * mapRect stores the axis-aligned bounds of the mapped corners, so a rotation enlarges the rect
 * instead of rotating it.
 */
fun Rect.transform(transformMatix: Matrix) {
    val rect = RectF(this)
    transformMatix.mapRect(rect)
    this.set(rect.rect())
}

fun RectF.transform(transformMatix: Matrix) {
    val rect = RectF(this)
    transformMatix.mapRect(rect)
    this.set(rect)
}

private fun isTooLargeDrawable(drawable: Drawable): Boolean {
    return drawable.intrinsicHeight <= 0 || drawable.intrinsicHeight > LIMIT_SHADOW_SIZE
}

/**
 * False for a null component, since a null package name never equals the constant.
 */
fun isFakeAdaptiveExceptionalApp(component: ComponentName?): Boolean {
    return component?.packageName == CAMERA_PACKAGE_NAME
}

/**
 * Adaptive icons yield their background layer, tinted in night mode, or transparent if they have
 * none. Bitmap icons, when fakeAdaptiveAllowed, yield a solid color sampled from the bitmap. Every
 * other case is transparent.
 */
fun Drawable.getBackgroundFromDrawable(res: Resources, fakeAdaptiveAllowed: Boolean, useCurrentDrawable: Boolean): Drawable {
    val drawable = this
    return when {
        drawable is AdaptiveIconDrawable -> {
            drawable.background?.apply {
                if (res.isNightMode()) {
                    setNightColorFilter()
                }
            } ?: ColorDrawable(Color.TRANSPARENT)
        }
        fakeAdaptiveAllowed && drawable is BitmapDrawable -> {
            drawable.bitmap?.let {
                if (it.isValidBitmap()) {
                    val backgroundColor = it.getCommonOuterColor(it.width, it.height, useCurrentDrawable)
                    ColorDrawable(backgroundColor)
                } else {
                    ColorDrawable(Color.TRANSPARENT)
                }
            } ?: ColorDrawable(Color.TRANSPARENT)
        }
        else -> ColorDrawable(Color.TRANSPARENT)
    }
}

private fun Resources.isNightMode() = configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

private fun Drawable.setNightColorFilter() {
    val nightColor = Color.parseColor(LAYER_COLOR_STRING_FOR_NIGHT)
    // SRC_ATOP draws the overlay only over existing pixels, so transparent areas of the layer stay
    // transparent.
    this.colorFilter = PorterDuffColorFilter(nightColor, PorterDuff.Mode.SRC_ATOP)
}

private fun Bitmap.isValidBitmap(): Boolean {
    return (this.width > 0 && this.height > 0)
}

/**
 * Samples four points on the diagonals and one near the bottom center. Example for 100x100: the
 * offset is 50 / 1.41421 = 35, so samples sit at x and y of 15 and 85, and the bottom sample at
 * (50, 95).
 */
private fun Bitmap.getCommonOuterColor(width: Int, height: Int, useCurrentDrawable: Boolean): Int {
    val extractWidth = max(1, (width * ICON_BACKGROUND_COLOR_EXTRACT_RATIO).toInt())
    val halfWidth = width / 2
    val halfHeight = height / 2
    val centerPositions = arrayOf(halfWidth, halfHeight)

    val diffCenterX = (centerPositions[0] / SQRT_2).toInt()
    val diffCenterY = (centerPositions[1] / SQRT_2).toInt()

    val markColorLeftTop = getColor(centerPositions[0] - diffCenterX, centerPositions[1] - diffCenterY).toArgb()
    val markColorRightTop = getColor(centerPositions[0] + diffCenterX, centerPositions[1] - diffCenterY).toArgb()
    val markColorLeftBottom = getColor(centerPositions[0] - diffCenterX, centerPositions[1] + diffCenterY).toArgb()
    val markColorRightBottom= getColor(centerPositions[0] + diffCenterX, centerPositions[1] + diffCenterY).toArgb()
    val markColorCenterBottom= getColor(centerPositions[0], height - extractWidth).toArgb()
    var backgroundColor = markColorCenterBottom
    // If the top-left, top-right and bottom-left samples match, that color wins. The bottom-right
    // must also match, unless useCurrentDrawable is set.
    if ((
            markColorLeftTop == markColorRightTop &&
                markColorRightTop == markColorLeftBottom &&
                (useCurrentDrawable || markColorLeftBottom == markColorRightBottom)
            )
    ) {
        backgroundColor = markColorLeftTop
    } else if (markColorLeftBottom == markColorRightBottom) {
        backgroundColor = markColorLeftBottom
    }
    return backgroundColor
}

/**
 * Large radius only with a context on the main display of a fold model, or on a tablet model. A
 * nonzero minScreenSize caps it: 1000 gives 1000 * 0.95 / 2 = 475, so min(500, 475) = 475.
 */
fun fullCornerRadius(context: Context? = null, minScreenSize: Int = 0): Float {
    val cornerRadius = if (context != null && (ModelFeature.isFoldModel() && context.isMainDisplay() ||
                ModelFeature.isTabletModel())) {
        LARGE_CORNER_RADIUS
    } else {
        SMALL_CORNER_RADIUS
    }
    return if (minScreenSize != 0) {
        min(cornerRadius, minScreenSize * CORNER_RADIUS_MIN_RATIO / 2)
    } else {
        cornerRadius
    }
}

fun cornerRadiusInterpolator(isForward: Boolean): Interpolator {
    return if (isForward) {
        FORWARD_INTERPOLATOR
    } else {
        REVERSE_INTERPOLATOR
    }
}

/**
 * The receiver is the progress: 0.5 between 10 and 30 gives 20, and values outside 0..1
 * extrapolate.
 */
fun Float.getCurrentValue(start: Float, end: Float): Float {
    return start * (1f - this) + end * this
}

/**
 * Both built from EASE_IN_OUT, opening with the bounds 0 to 0.1 of progress, closing with 0.75 to
 * 1.
 */
val OPEN_ROTATE_INTERPOLATOR: Interpolator = Interpolators.clampToProgress(EASE_IN_OUT, 0f, 0.1f)

val CLOSE_ROTATE_INTERPOLATOR: Interpolator = Interpolators.clampToProgress(EASE_IN_OUT, 0.75f, 1f)
