/*
 * Turns FloatingInputData start and end values into per-frame FloatingOutputData values for a
 * floating window transition. Some steps create their own ValueAnimators through playValueAnim and
 * register them in input.animatorSet: position, crop and scale, and window alpha. Other steps
 * append closures to calculateCallbacks, which the scale animator runs with its progress after it
 * updates crop and scale. Durations and interpolators are chosen by input.isForward from
 * AppTransitionParams. Settings can override them on non-ship builds. setCustomTuningValues must
 * run before calculateXYCropScale, because playValueAnim reads positionDuration and the
 * interpolator when the animator is built.
 */
package com.cyrerel.transition.anim.floating

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.RectF
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import androidx.annotation.CallSuper

import com.android.systemui.shared.system.QuickStepContract
import com.cyrerel.common.Rune
import com.cyrerel.common.context.getSettingsInterpolator
import com.cyrerel.common.context.getSettingsLong
import com.cyrerel.common.log.LogTag
import com.cyrerel.transition.data.AppTransitionParams
import com.cyrerel.transition.utils.ProgressUtils
import com.cyrerel.transition.utils.TransitionUtils

import kotlin.math.absoluteValue
import kotlin.math.min
import kotlin.math.roundToInt

abstract class ValueBaseCalculator(
    protected val context: Context,
    protected val input: FloatingInputData,
    output: FloatingOutputData,
    screenSize: IntArray,
    appTransitionParams: AppTransitionParams,
    private var trackingData: TargetTrackingData
) : BaseCalculator(output, screenSize), LogTag {
    /**
     * Invoked in insertion order from the scale animator in calculateXYCropScale. Nothing here
     * fires unless that method has been called.
     */
    val calculateCallbacks = ArrayList<(Float) -> Unit>()

    /**
     * It is a var because setCustomTuningValues may replace it. It is also the default duration
     * for every playValueAnim call.
     */
    private var positionDuration = if (input.isForward) {
        appTransitionParams.params.WINDOW_OPEN_DURATION_MS
    } else {
        appTransitionParams.params.WINDOW_CLOSE_DURATION_MS
    }
    private var positionInterpolator = if (input.isForward) {
        appTransitionParams.params.APP_OPEN_POSITION_INTERPOLATOR
    } else {
        appTransitionParams.params.APP_CLOSE_POSITION_INTERPOLATOR
    }
    private var windowAlphaDuration = if (input.isForward) {
        appTransitionParams.params.APP_ENTER_WINDOW_ALPHA_DURATION
    } else {
        appTransitionParams.params.APP_EXIT_WINDOW_ALPHA_DURATION
    }
    private val windowAlphaInterpolator = if (input.isForward) {
        appTransitionParams.params.APP_OPEN_WINDOW_ALPHA_INTERPOLATOR
    } else {
        appTransitionParams.params.APP_CLOSE_WINDOW_ALPHA_INTERPOLATOR
    }

    /**
     * Read only by the close-direction outline offset in calculateCornerRadius.
     */
    protected var bgOutlineOffset = appTransitionParams.params.BG_OUTLINE_OFFSET
    protected var bgOutlineOffsetUpperBound = appTransitionParams.params.BG_OUTLINE_OFFSET_UPPER_BOUND
    protected var bgOutlineOffsetLowerBound = appTransitionParams.params.BG_OUTLINE_OFFSET_LOWER_BOUND

    /**
     * Copies the rects so later changes to input.startRect or input.endRect cannot shift a running
     * animation.
     */
    protected fun calculateXYCropScale() {
        val startRect = RectF(input.startRect)
        val endRect = RectF(input.endRect)

        // position animation
        playValueAnim(
            onUpdate = {
                val progress = it.animatedFraction
                output.positionProgress = if (input.isForward) {
                    // Forward runs store the reversed fraction, so a fraction of 0.25 gives
                    // positionProgress 0.75.
                    1 - it.animatedFraction
                } else {
                    it.animatedFraction
                }
                calculateX(startRect.left, endRect.left, progress)
                calculateWidth(startRect.right, endRect.right, progress)
                calculateY(startRect.top, endRect.top, progress)
                calculateHeight(startRect.bottom, endRect.bottom, progress)
                calculateCurrentRect()
            },
            duration = positionDuration,
            interpolator = positionInterpolator

        )

        // scale animation
        playValueAnim(
            onUpdate = {
                val progress = it.animatedFraction
                val progressWithInset = progressInset(output.contentsInsets ?: RectF(), output.positionProgress)
                calculateCropRect(progressWithInset)
                calculateScale()

                calculateCallbacks.forEach { callback -> callback(progress) }
            }
        )
    }

    /**
     * The tracking offset is scaled by progress, so it adds nothing at 0 and the full offsetX at
     * 1.
     */
    private fun calculateX(start: Float, end: Float, progress: Float) {
        output.x = getCurrentValue(progress, start, end) + trackingData.offsetX * progress
    }

    /**
     * Reads output.x, so calculateX must run first. With equal edges, 100 and 100, and x at 40,
     * the width is 60. Otherwise the right edge gets the same offset as x, and the offset cancels
     * out of the width.
     */
    private fun calculateWidth(start: Float, end: Float, progress: Float) {
        if (start == end) {
            output.width = (end - output.x).absoluteValue
        } else {
            val tmp = getCurrentValue(progress, start, end) + trackingData.offsetX * progress
            output.width = (tmp - output.x).absoluteValue
        }
    }


    private fun calculateY(start: Float, end: Float, progress: Float) {
        output.y = getCurrentValue(progress, start, end) + trackingData.offsetY * progress
    }

    private fun calculateHeight(start: Float, end: Float, progress: Float) {
        if (start == end) {
            output.height = (end - output.y).absoluteValue
        } else {
            val tmp = getCurrentValue(progress, start, end) + trackingData.offsetY * progress
            output.height = (tmp - output.y).absoluteValue
        }
    }

    /**
     * Must run after all four edge calculations, since it reads their outputs.
     */
    private fun calculateCurrentRect() {
        output.currentRectF.apply {
            left = output.x
            top = output.y
            right = left + output.width
            bottom = top + output.height
        }
    }

    /**
     * Deferred into a callback so it reads the crop and scale computed for the same frame.
     */
    @CallSuper
    open fun calculateBackgroundSize(isWidget: Boolean) {
        calculateCallbacks.add {
            // if target is widget, derive the background size from the current rect and scale
            if (isWidget) {
                // Undoes the scale: a 300 px wide rect at scale 0.5 gives a 600 px background.
                output.bgWidth = (output.currentRectF.width() / output.scale).roundToInt()
                output.bgHeight = (output.currentRectF.height() / output.scale).roundToInt()
                with(output.cropRect) {
                    left = 0
                    top = 0
                    right = left + output.bgWidth
                    bottom = top + output.bgHeight
                }
            } else {
                super.calculateBackgroundSize()
            }
        }
    }

    /**
     * Deferred so the parent calculation runs on every scale-animator update instead of once.
     */
    override fun calculateContainerScale() {
        calculateCallbacks.add {
            super.calculateContainerScale()
        }
    }

    /**
     * Forward ends at the window corner radius; backward ends at fullCornerRadius.
     */
    @CallSuper
    open fun calculateCornerRadius() {
        val toRadius = if (input.isForward) {
            QuickStepContract.getWindowCornerRadius(context)
        } else {
            fullCornerRadius(context)
        }

        val cornerRadiusInterpolator = cornerRadiusInterpolator(input.isForward)
        val scaleProgressUtil = ScaleProgressUtil(input, screenSize)

        calculateCallbacks.add {
            // The blend follows scale progress rather than time. With a start of 20, a target of
            // 40 and an interpolated value of 0.25, the radius is 25.
            val adapter = cornerRadiusInterpolator.getInterpolation(scaleProgressUtil.getProgress(output.scale))
            output.radius = (1 - adapter) * input.startCornerRadius + adapter * toRadius
            // Forward is always 0. Backward maps the callback progress between the lower and upper
            // bounds onto 0..1, scales bgOutlineOffset by it and truncates to Int.
            output.outlineOffset = when {
                input.isForward -> 0
                else -> {
                    (bgOutlineOffset * TransitionUtils.mapBoundToRange(it, bgOutlineOffsetLowerBound, bgOutlineOffsetUpperBound, 0F, 1F, AppTransitionParams.TransitionParams.LINEAR)).toInt()
                }
            }
        }

    }

    @CallSuper
    open fun calculateWindowAlpha() {
        // Ship builds ignore the tuning settings. Otherwise the settings keys are read with the
        // params values as defaults.
        val duration = when {
            Rune.IS_SHIP_BUILD -> windowAlphaDuration
            input.isForward -> {
                context.getSettingsLong("open_appscreenDuration", windowAlphaDuration)
            }
            else -> {
                context.getSettingsLong("close_appscreenDuration", windowAlphaDuration)
            }
        }

        val interpolator: PathInterpolator = when {
            Rune.IS_SHIP_BUILD -> windowAlphaInterpolator
            input.isForward -> {
                context.getSettingsInterpolator("open_appscreenInterpolator") ?: windowAlphaInterpolator
            }
            else -> {
                context.getSettingsInterpolator("close_appscreenInterpolator") ?: windowAlphaInterpolator
            }
        }

        // Alpha blends from input.startWindowAlpha to this target, capped at 1. For a forward run
        // with start 0.2 and progress 0.5, alpha is 0.6. It runs on its own animator, not through
        // calculateCallbacks.
        val to = if (input.isForward) 1f else 0f
        playValueAnim(
            onUpdate = {
                val progress = it.animatedFraction
                output.windowAlpha = min(1f, (1 - progress) * input.startWindowAlpha + to * progress)
            },
            duration = duration,
            interpolator = interpolator
        )
    }

    @CallSuper
    open fun calculateRotation() {
        // Rotation is a callback, so it follows the scale animator's progress bent by the
        // direction's rotate interpolator.
        val rotateInterpolator = if (input.isForward) OPEN_ROTATE_INTERPOLATOR else CLOSE_ROTATE_INTERPOLATOR

        calculateCallbacks.add {
            val progress = rotateInterpolator.getInterpolation(it)
            output.rotation = ProgressUtils.valueAt(Pair(input.startRotation, input.endRotation), progress)
        }
    }

    /**
     * Registers the animator in input.animatorSet but does not start it; the set's owner decides
     * timing. The animator is also returned to the caller.
     */
    fun playValueAnim(from: Float = 0f, to: Float = 1f, onUpdate: (ValueAnimator) -> Unit,
                      duration: Long = positionDuration, startDelay: Long = 0, interpolator: Interpolator = LinearInterpolator()): ValueAnimator {
        // Starts at -1f so the first frame at the default from value of 0 is not skipped.
        var currentValue: Float = -1f
        return ValueAnimator.ofFloat(from, to).apply {
            this.duration = duration
            this.startDelay = startDelay
            this.interpolator = interpolator

            addUpdateListener {
                // Skips frames whose value has not changed, so onUpdate and the callbacks run only
                // on real changes.
                if (currentValue == it.animatedValue as Float) return@addUpdateListener
                currentValue = it.animatedValue as Float
                onUpdate(it)
            }
            input.animatorSet.play(this)
        }
    }

    /**
     * Branches on input.isForward. Missing settings keep the current duration, and a null
     * interpolator keeps the current one.
     */
    @CallSuper
    open fun setCustomTuningValues(isForward: Boolean) {
        if (input.isForward) {
            positionDuration = context.getSettingsLong("open_positionDuration", positionDuration)

            val interpolator = context.getSettingsInterpolator("open_positionInterpolator")
            if (interpolator != null) {
                positionInterpolator = interpolator
            }
        } else {
            positionDuration = context.getSettingsLong("close_positionDuration", positionDuration)

            val interpolator = context.getSettingsInterpolator("close_positionInterpolator")
            if (interpolator != null) {
                positionInterpolator = interpolator
            }
        }
    }

    /**
     * play() calls this before appending its own callback.
     */
    abstract fun calculate()
}
