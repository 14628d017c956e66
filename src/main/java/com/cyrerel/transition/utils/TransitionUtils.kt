/*
 * Static helpers for remote window transition animations: scaling rects about their centers,
 * mapping progress values through interpolators, reading RemoteAnimationTarget arrays to detect a
 * closing launcher task, computing rotation changes and target bounds, building rotation matrices
 * and resolving dimension resources. The shared screenWidth and screenHeight are set by init from
 * a view's root. getScreenSize and getTargetSize read them, so init must run before any bounds
 * call, or those sizes are zero. mapBoundToRange clamps its input and hands it to mapToRange,
 * which combines getProgress, the interpolator and mapRange.
 */
package com.cyrerel.transition.utils

import android.content.ComponentName
import android.content.res.Resources
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.os.Handler
import android.os.Message
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.RemoteAnimationTarget
import android.view.Surface
import android.view.View
import android.view.animation.Interpolator
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.debug
import com.cyrerel.common.log.info
import com.cyrerel.ui.common.taskScene.AutoFitType
import com.cyrerel.ui.common.taskScene.between
import com.cyrerel.ui.common.taskScene.insets
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.roundToInt

class TransitionUtils {
    companion object : LogTag {
        override val TAG: String = TransitionUtils::class.java.simpleName

        private const val EPSILON = 1e-4f
        private const val LAUNCHER_PACKAGE_NAME = "com.sec.android.app.launcher"
        private const val LAUNCHER_CLASS_NAME = "com.sec.android.app.launcher.Launcher"
        private const val INVALID_RESOURCE_HANDLE = -0x1
        private val launcherComponentName = ComponentName(LAUNCHER_PACKAGE_NAME, LAUNCHER_CLASS_NAME)

        /**
         * Both stay 0 until init runs, and they are reassigned on each call.
         */
        var screenWidth = 0
        var screenHeight = 0

        /**
         * A root view that has not been laid out yet reports 0 width and height, so call this
         * after layout.
         */
        fun init(target: View) {
            screenWidth = target.rootView.width
            screenHeight = target.rootView.height
        }

        /**
         * Utility function for updating a rect with value scaled about its center. e.g. if 'scale' is
         * 0.5, the rect will be shrunk to half of its size, centered at the original center, i.e.
         * 1/4 of its original area. If 'scale' is 2.0, the rect will be given double width/height
         * while keeping its center fixed.
         */
        fun scaleRectAboutCenter(r: Rect, scale: Float) {
            // Moves the rect so its integer center is the origin, scales each edge, then moves it
            // back. toInt truncates toward zero, so adding 0.5 rounds positive edges to nearest
            // but moves negative ones up. Example: Rect(0,0,100,100) at scale 0.5 becomes -50..50,
            // then left -24 and right 25, and finally 26..75.
            if (scale != 1.0f) {
                val cx = r.centerX()
                val cy = r.centerY()
                r.offset(-cx, -cy)
                r.left = (r.left * scale + 0.5f).toInt()
                r.top = (r.top * scale + 0.5f).toInt()
                r.right = (r.right * scale + 0.5f).toInt()
                r.bottom = (r.bottom * scale + 0.5f).toInt()
                r.offset(cx, cy)
            }
        }

        /**
         * Utility function for updating a rect with value scaled about its center. e.g. if 'scale' is
         * 0.5, the rect will be shrunk to half of its size, centered at the original center, i.e.
         * 1/4 of its original area. If 'scale' is 2.0, the rect will be given double width/height
         * while keeping its center fixed.
         */
        fun scaleRectFAboutCenter(r: RectF, scale: Float) {
            // Uses the same scale on both axes. Unlike the Rect version, it never skips scale 1
            // and it does no rounding.
            scaleRectFAboutCenter(r, scale, scale)
        }

        private fun scaleRectFAboutCenter(r: RectF, scaleX: Float, scaleY: Float) {
            val cx = r.centerX()
            val cy = r.centerY()
            r.offset(-cx, -cy)
            r.left *= scaleX
            r.top *= scaleY
            r.right *= scaleX
            r.bottom *= scaleY
            r.offset(cx, cy)
        }

        fun boundToRange(value: Float, min: Float, max: Float): Float {
            // Clamps value into [min, max]. If min is greater than max, the result is always min.
            return kotlin.math.max(min, kotlin.math.min(value, max))
        }

        /**
         * Returns a fraction representing the progress of value between minValue and maxValue.
         * This assumes that minValue is tied to progress 0 and maxValue is tied to progress 1.
         */
        private fun getProgress(value: Float, minValue: Float, maxValue: Float): Float {
            // Absolute differences let the range run downward. Example: value 75 with min 100 and
            // max 50 gives 25 / 50 = 0.5. Values outside the range give more than 1.
            return abs(value - minValue) / abs(maxValue - minValue)
        }

        /**
         * Returns expected value for a given progress between minValue and maxValue.
         * This assumes that minValue is tied to progress 0 and maxValue is tied to progress 1
         */
        fun mapToRange(
            progress: Float, start: Float, end: Float, minValue: Float, maxValue: Float,
            interpolator: Interpolator
        ): Float {
            // Returning early keeps getProgress from dividing by a zero-length span.
            if (start == end || minValue == maxValue) {
                debug("mapToRange: range has 0 length")
                return minValue
            }

            // Get the fraction of the progress relative to the range.
            val value = getProgress(progress, start, end)
            // Interpolate the value with the intepolator
            val interpolatedValue = interpolator.getInterpolation(value)
            // Example: progress 0.5 in the range 0..1 with a linear interpolator, mapped to
            // 10..30, gives 10 + 0.5 * 20 = 20.
            return mapRange(interpolatedValue, minValue, maxValue)
        }

        // returns interpolated value for progress between start and end
        @Suppress("SameParameterValue")
        fun mapBoundToRange(
            value: Float, lowerBound: Float, upperBound: Float, minValue: Float,
            maxValue: Float, interpolator: Interpolator?
        ): Float {
            // Clamping keeps the fraction in [0,1] when lowerBound is below upperBound. The null
            // interpolator passed on with !! throws.
            val boundedValue = boundToRange(value, lowerBound, upperBound)
            return mapToRange(
                boundedValue, lowerBound, upperBound, minValue, maxValue, interpolator!!
            )
        }

        fun isLauncherClosing(targets: Array<RemoteAnimationTarget>?): Boolean {
            if (targets != null) {
                for (target in targets) {
                    // Only targets in closing mode whose task's top activity equals the launcher
                    // component count. A missing taskInfo compares as null and never matches.
                    if (target.mode == RemoteAnimationTarget.MODE_CLOSING &&
                        target.taskInfo?.topActivity == launcherComponentName) {
                            return true
                    }
                }
            }
            return false
        }

        /* Us the rotation change to consider the surface rotation */
        fun getRotationChange(appTargets: Array<RemoteAnimationTarget>?, mode: Int, homeRotation: Int): Int {
            // The result 0 means no rotation. It is returned when there are no targets or none has
            // the requested mode. Otherwise the first matching target is used.
            if (appTargets == null) return 0
            var appTarget : RemoteAnimationTarget? = null
            for (target in appTargets) {
                if (target.mode == mode) {
                    appTarget = target
                    break
                }
            }
            if (appTarget == null) return 0

            // Without a display rotation, homeRotation itself is returned, not a difference.
            val displayRotation = appTarget.taskInfo?.configuration?.windowConfiguration?.displayRotation
                ?: return homeRotation
            val rotationChange = displayRotation - homeRotation
            info("[getRotationChange] home-$homeRotation, app-$displayRotation")
            // Wraps negative differences into 0..3. Example: display 1 with home 3 gives -2, then
            // 2.
            return if (rotationChange < 0) rotationChange + 4 else rotationChange
        }

        /**
         * TODO : need to consider multiple targets
         */
        fun getWindowTargetBounds(
            appTargets: Array<RemoteAnimationTarget>?,
            rotationChange: Int,
            homeRotation: Int = 0,
            isOpening: Boolean = false
        ): Rect {
            val targetSize: Rect
            val mode = if (isOpening) RemoteAnimationTarget.MODE_OPENING else RemoteAnimationTarget.MODE_CLOSING
            if (appTargets != null) {
                val targets = appTargets.filter { it.mode == mode }
                // Exactly one target in the chosen mode supplies its own bounds. Zero targets, or
                // more than one, fall back to the full screen size for homeRotation.
                targetSize = if (targets.size <= 1 && targets.isNotEmpty()) {
                    getTargetSize(targets.first(), rotationChange)
                } else {
                    getScreenSize(homeRotation)
                }
            } else {
                targetSize = getScreenSize(homeRotation)
            }
            info("getWindowTargetBounds: $targetSize")
            return targetSize
        }

        private fun getScreenSize(homeRotation: Int): Rect {
            // Odd rotations, 90 or 270, swap width and height, so the returned rect is in the
            // rotated orientation.
            return if (homeRotation % 2 == 1) {
                Rect(0,0, screenHeight, screenWidth)
            } else {
                Rect(0,0, screenWidth, screenHeight)
            }
        }

        private fun getTargetSize(target: RemoteAnimationTarget, rotChange: Int): Rect {
            // Starts from screenSpaceBounds. Non-null localBounds replace it; otherwise the rect
            // keeps its size and is moved to the target position.
            val targetBound = Rect(target.screenSpaceBounds)
            if (target.localBounds != null) {
                targetBound.set(target.localBounds)
            } else {
                targetBound.offsetTo(target.position.x, target.position.y)
            }
            if (rotChange != 0) {
                // An odd change swaps the parent dimensions. Rotating by 4 - rotChange undoes the
                // change: a change of 1 rotates by 3 steps.
                if (rotChange % 2 == 1) {
                    rotateBounds(targetBound, screenHeight, screenWidth, 4 - rotChange)
                } else {
                    rotateBounds(targetBound, screenWidth, screenHeight, 4 - rotChange)
                }
            }
            return targetBound
        }

        fun transformMatrix(windowBounds: RectF, rotation: Int): Matrix {
            val matrix = Matrix()
            // Any other value leaves the identity matrix. For ROTATION_90 the rotation sends (x,y)
            // to (y,-x), and the translation then gives (y, width - x). ROTATION_270 gives (height
            // - y, x).
            when (rotation) {
                Surface.ROTATION_90 -> {
                    matrix.postRotate(-90f)
                    matrix.postTranslate(0f, windowBounds.width())
                }
                Surface.ROTATION_180 -> {
                    // This maps (x, y) to (width - x, height - y).
                    matrix.postRotate(180f)
                    matrix.postTranslate(
                        windowBounds.width(),
                        windowBounds.height()
                    )
                }
                Surface.ROTATION_270 -> {
                    matrix.postRotate(90f)
                    matrix.postTranslate(windowBounds.height(), 0f)
                }
            }
            return matrix
        }

        fun getDimenByName(name: String?, res: Resources, @Suppress("SameParameterValue") defaultValueDp: Int): Int {
            // Looks the name up among the framework's "android" dimen resources. A result of 0
            // means not found.
            val resourceId: Int = res.getIdentifier(
                /* name = */ name,
                /* defType = */ "dimen",
                /* defPackage = */ "android"
            )
            var dimenValue = INVALID_RESOURCE_HANDLE
            // The resource's pixel size is used when found. Otherwise defaultValueDp is converted
            // to pixels with the resources' display metrics.
            if (resourceId != 0) {
                dimenValue = res.getDimensionPixelSize(resourceId)
            } else { // Default in in dp need to convert it pixel
                dimenValue = pxFromDp(defaultValueDp.toFloat(), res.displayMetrics)
            }
            return dimenValue
        }

        private fun pxFromDp(size: Float, metrics: DisplayMetrics): Int {
            return pxFromDp(size, metrics, 1.0f)
        }

        private fun pxFromDp(size: Float, metrics: DisplayMetrics, scale: Float): Int {
            // Converts dp to px and multiplies by scale. A negative size gives -1 no matter what
            // the converted value is.
            val value = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, metrics) * scale
            return if (size < 0) -1 else roundPxValueFromFloat(value)
        }

        private fun roundPxValueFromFloat(value: Float): Int {
            var value = value
            val fractional = (value - floor(value.toDouble())).toFloat()
            // A fraction within EPSILON of .5 is pushed up first, so values just below a half also
            // round up. Example: 2.49995 becomes 2.50005 and rounds to 3.
            if (abs(0.5f - fractional) < EPSILON) {
                value += EPSILON
            }
            return value.roundToInt()
        }

        /**
         * Update inOutBounds depending on how much we apply rotation to a parent bounds.
         */
        internal fun rotateBounds(
            inOutBounds: Rect,
            parentWidth: Int,
            parentHeight: Int,
            delta: Int
        ) {
            // Normalizes delta into 0..3, so -1 becomes 3 and 5 becomes 1. origLeft is saved
            // because every non-zero case overwrites left before it needs the old value.
            val eff = (delta % 4 + 4) % 4
            val origLeft = inOutBounds.left
            when (eff) {
                0 -> {}
                // Example with parentWidth 100 and rect (10,20,30,40): left 20, top 70, right 40,
                // bottom 90.
                1 -> {
                    inOutBounds.left = inOutBounds.top
                    inOutBounds.top = parentWidth - inOutBounds.right
                    inOutBounds.right = inOutBounds.bottom
                    inOutBounds.bottom = parentWidth - origLeft
                }
                // Mirrors the rect on both axes within the parent.
                2 -> {
                    val origTop = inOutBounds.top
                    inOutBounds.left = parentWidth - inOutBounds.right
                    inOutBounds.right = parentWidth - origLeft
                    inOutBounds.top = parentHeight - inOutBounds.bottom
                    inOutBounds.bottom = parentHeight - origTop
                }
                else -> {
                    // Each assignment reads only fields not yet overwritten. Example with
                    // parentHeight 100 and rect (10,20,30,40): left 60, bottom 30, right 80, top
                    // 10.
                    inOutBounds.left = parentHeight - inOutBounds.bottom
                    inOutBounds.bottom = inOutBounds.right
                    inOutBounds.right = parentHeight - inOutBounds.top
                    inOutBounds.top = origLeft
                }
            }
        }

        fun RemoteAnimationTarget.getCroppedInset(compareRatio: Float): RectF {
            val localBounds = localBounds
            val contentInsets = contentInsets
            // Combines localBounds with contentInsets through insets. The result and compareRatio
            // go to AutoFitType.getSrcShrinkCropBounds, and between is then applied from
            // localBounds to that crop.
            val unionRectF = RectF(localBounds.insets(contentInsets))

            val srcShrinkCropBounds = AutoFitType.getSrcShrinkCropBounds(unionRectF, compareRatio)

            return RectF(localBounds).between(srcShrinkCropBounds)
        }

        /*** Get launcher cookie if this window launched by launcher */
        fun RemoteAnimationTarget.getCookie(): Int {
            // A missing taskInfo or missing cookie list is treated as empty. The first cookie that
            // unwraps to a non-null Int is returned, and Int.MIN_VALUE means none was found.
            val launchCookie = taskInfo?.launchCookies?: ArrayList()
            for (cookie in launchCookie) {
                ObjectWrapper.unwrap<Int>(cookie)?.let {
                    return it
                }
            }
            return Int.MIN_VALUE
        }

        fun postAsyncCallback(handler: Handler, r: Runnable?) {
            // Sends a message that runs r on the handler's thread. The asynchronous flag keeps it
            // from being held back by synchronization barriers in the looper's queue.
            val msg: Message = Message.obtain(handler, r)
            msg.isAsynchronous = true
            handler.sendMessage(msg)
        }

        fun mapRange(value: Float, min: Float, max: Float): Float {
            // Linear interpolation: 0 gives min and 1 gives max, and values outside 0..1
            // extrapolate past the ends.
            return min + (value * (max - min))
        }
    }
}
