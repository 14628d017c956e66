/*
 * Turns each frame's animated rect and progress into the floating window's output values:
 * position, crop, scale, background size, alpha values, corner radius, outline offset and
 * rotation. calculate writes the rect and window alpha into output, then runs its steps in a fixed
 * order, because later steps read what earlier ones wrote, such as output.scale for the background
 * size and the radius. The first call also fixes the start contents inset from that frame's rect,
 * and the non-widget crop path interpolates from it toward output.contentsInsets. Widgets follow
 * their own scale, background size, alpha and radius rules.
 */
package com.cyrerel.transition.anim.floating

import android.content.Context
import android.graphics.RectF
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import com.cyrerel.common.Rune
import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.context.getSettingsInterpolator
import com.cyrerel.common.di.SingletonEntryPoint
import com.cyrerel.common.log.LogTag
import com.cyrerel.sdk.source.PreferenceDataSource
import com.cyrerel.transition.data.AppTransitionParams
import com.cyrerel.transition.utils.ProgressUtils
import com.cyrerel.transition.utils.TransitionUtils
import dagger.hilt.EntryPoints
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class SpringCalculator (
    private val context: Context,
    input: FloatingInputData,
    output: FloatingOutputData,
    screenSize: IntArray,
    private val isWidget: Boolean
) : RectBaseCalculator(input, output, screenSize), LogTag {

    override val TAG: String = "SpringCalculator"

    /**
     * The custom getter resolves the Hilt entry point on every read, so each alphaTuning call
     * looks the data source up again.
     */
    private val preferenceDataSource: PreferenceDataSource
        get() = EntryPoints.get(
            context.getHomeAppContext(),
            SingletonEntryPoint::class.java
        ).cyreRelUtility.getPreferenceDataSource()

    /**
     * Null on ship builds, where alphaTuning builds its curve from the gesture tuning preferences
     * instead of the settings interpolator.
     */
    private val windowAlphaInterpolator : PathInterpolator? =
        if (Rune.IS_SHIP_BUILD) null
        else context.getSettingsInterpolator("close_windowAlpha")
    private val scaleProgressUtil = ScaleProgressUtil(input, screenSize)
    private var startContentsInset: RectF? = null
    /**
     * Computed once, at its first read in the non-widget radius path, from output.scale at that
     * moment; with start 20, end 40 and scale progress 0.2, the radius is 24 and radiusDiff is 4.
     */
    private val radiusDiff: Float by lazy {
        val progress = scaleProgressUtil.getProgress(output.scale)
        val radius = progress * input.endCornerRadius + (1 - progress) * input.startCornerRadius
        abs(input.startCornerRadius - radius)
    }

    override fun calculate(animatedRect: RectF, progress: Float, radius: Float, windowAlpha: Float) {
        // Only the first call sets the start inset, so later frames keep the shape fixed from the
        // first animated rect.
        if (startContentsInset == null) {
            calculateStartContentsInsets(animatedRect)
        }
        output.currentRectF = animatedRect
        // Window alpha is startWindowAlpha minus the tuned curve value, clamped at 0;
        // calculateRotation may later force it to 0.
        output.windowAlpha = max(0f, input.startWindowAlpha - alphaTuning(progress))

        // calculateXYCropScale must run first because it sets the scale, and rotation must run
        // last because a non-zero rotation overrides the window alpha set above.
        calculateXYCropScale(progress)
        calculateBackgroundSize()
        calculateContainerScale()
        calculateForegroundAlphaAndScale(progress)
        calculateBackgroundAlpha(progress)
        calculateRadius(progress)
        calculateRotation(progress)
    }

    /**
     * Reshapes the crop rect to the animated rect's aspect ratio, keeping its width in portrait or
     * its height in landscape; if the result overflows the screen, the other side is kept instead.
     * In portrait, a 1080x2000 crop and a 540x1200 rect give a height of 2400, which overflows a
     * 2340-tall screen, so the height stays 2000 and the width becomes 900.
     */
    private fun calculateStartContentsInsets(animatedRect: RectF) {
        val rect = input.cropRect
        val width = rect.width()
        val height = rect.height()
        if (isPort()) {
            val ratio = animatedRect.height() / animatedRect.width()
            rect.right = rect.left + width
            rect.bottom = rect.top + width * ratio

            if (rect.height() > screenSize[1]) {
                val invertRatio = animatedRect.width() / animatedRect.height()
                rect.bottom = rect.top + height
                rect.right = rect.left + height * invertRatio
            }
        } else {
            val ratio = animatedRect.width() / animatedRect.height()
            rect.bottom = rect.top + height
            rect.right = rect.left + height * ratio

            if (rect.width() > screenSize[0]) {
                val invertRatio = animatedRect.height() / animatedRect.width()
                rect.right = rect.left + width
                rect.bottom = rect.top + width * invertRatio
            }
        }
        val appScreen = RectF(0f, 0f, screenSize[0].toFloat(), screenSize[1].toFloat())
        // The inset is measured against a rect covering the full screen.
        startContentsInset = appScreen.contentsInset(rect)
    }

    private fun calculateRotation(progress: Float) {
        val interpolator =
            if (input.isForward) OPEN_ROTATE_INTERPOLATOR else CLOSE_ROTATE_INTERPOLATOR
        output.rotation = ProgressUtils.valueAt(
            input.startRotation to input.endRotation,
            interpolator.getInterpolation(progress)
        )
        // Any non-zero rotation sets the window alpha to 0 for this frame.
        if (output.rotation != 0f) {
            output.windowAlpha = 0f
        }
    }

    private fun calculateXYCropScale(progress: Float) {
        calculateXY()

        // For example, a 540x600 widget rect on a 1080x2400 screen gives max(0.25, 0.5), so the
        // scale is 0.5.
        if (isWidget) {
            // Scale by the larger of the width and height ratios to the screen, capped at 1
            output.scale = min(1f, max(
                output.currentRectF.height() / screenSize[1],
                output.currentRectF.width() / screenSize[0]
            ))
            output.cropRect.set(0, 0, output.bgWidth, output.bgHeight)
        } else {
            // A null target inset is replaced by an empty RectF; startContentsInset is non-null
            // here because calculate sets it before this step.
            val outputInset = output.contentsInsets ?: RectF()
            val inset = progressInset(startContentsInset!!, outputInset, progress)
            calculateCropRect(inset)
            calculateScale()
        }
    }

    override fun calculateBackgroundSize() {
        if (isWidget) {
            // Dividing by scale gives the unscaled size: the 540x600 rect at scale 0.5 gives
            // 1080x1200.
            output.bgWidth = (output.currentRectF.width() / output.scale).toInt()
            output.bgHeight = (output.currentRectF.height() / output.scale).toInt()
        } else {
            super.calculateBackgroundSize()
        }
    }

    private fun alphaTuning(progress: Float): Float {
        // Throws if the gesture settings hold no value, since the result is asserted non-null.
        val gestureAnimationData = preferenceDataSource.homeUp.gestureSettings.value?.run {
            this.gestureTuningData.gestureAnimationData
        }!!
        val pathInterpolator = windowAlphaInterpolator ?: PathInterpolator(
            gestureAnimationData.windowAlphaInterpolatorX1,
            gestureAnimationData.windowAlphaInterpolatorY1,
            gestureAnimationData.windowAlphaInterpolatorX2,
            gestureAnimationData.windowAlphaInterpolatorY2,
        )
        return pathInterpolator.getInterpolation(progress)
    }

    private fun calculateForegroundAlphaAndScale(progress: Float) {
        // Unless only the top window is needed, progress 0.5..0.9 is mapped onto alpha 0..1, so
        // progress 0.7 gives 0.5.
        output.fgAlpha = if (input.needTopWindowOnly) {
            0f
        } else {
            TransitionUtils.mapBoundToRange(
                progress, 0.5f, 0.9f, 0f, 1f,
                AppTransitionParams.TransitionParams.LINEAR
            )
        }

        // fgLinearProgress is 1 minus progress mapped from 0.9..1 onto 0..1, so the offset of 1
        // plus 0.09 times that value is 1.045 at progress 0.95 and 1 at progress 1.
        val fgLinearProgress =
            1f - TransitionUtils.mapBoundToRange(
                progress, 0.9f, 1f, 0f, 1f,
                LinearInterpolator()
            )
        val fgScaleOffset = fgLinearProgress * 0.09f + 1f
        output.fgScaleOffset = fgScaleOffset
    }

    private fun calculateBackgroundAlpha(progress: Float) {
        // Widgets fade the background from 1 at progress 0 to 0 at progress 0.9, giving 0.5 at
        // progress 0.45; other targets use a fixed alpha of 0 or 1.
        output.bgAlpha = if (isWidget) {
            val bgLinearProgress =
                TransitionUtils.mapBoundToRange(
                    progress, 0f, 0.9f,
                    0f, 1f, AppTransitionParams.TransitionParams.LINEAR
                )
            1 - bgLinearProgress
        } else if (input.needTopWindowOnly || input.isTranslucent || input.isMultiTargets) {
            0f
        } else {
            1f
        }
    }

    private fun calculateRadius(progress: Float) {
        if (isWidget) {
            // radiusProgress runs backwards when the animation is not forward, while the radius
            // itself always interpolates from start to end.
            val radiusProgress = if (input.isForward) progress else 1 - progress
            output.radiusProgress = radiusProgress
            // Dividing by scale expresses the radius in unscaled background units: start 0, end
            // 30, progress 0.5 and scale 0.5 give 30.
            output.radius = ((1 - progress) * input.startCornerRadius +
                    progress * input.endCornerRadius) / output.scale
        } else {
            val scaleProgress = scaleProgressUtil.getProgress(output.scale)
            val radius = scaleProgress * input.endCornerRadius +
                    (1 - scaleProgress) * input.startCornerRadius
            // The radiusDiff correction fades out with progress; with the example numbers and
            // scale progress still at 0.2, progress 0 gives 24 - 4 = 20, the start radius.
            output.radius = radius - radiusDiff * (1 - progress)
        }
        // The outline offset grows from 0 to 50 over progress 0.9..1, giving 25 at progress 0.95.
        output.outlineOffset = (50 * TransitionUtils.mapBoundToRange(
            progress, 0.9f, 1f, 0f, 1f,
            AppTransitionParams.TransitionParams.LINEAR
        )).toInt()
    }
}
