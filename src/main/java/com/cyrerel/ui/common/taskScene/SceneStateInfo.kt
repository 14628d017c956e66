/*
 * Holds per-task start and end geometry for a scene transition and turns an animation ratio into
 * in-between crop rects, corner radii, alpha, colour and position matrices. Each getter first
 * converts the ratio with currentProgress, then passes the shrink value as start and the full
 * value as end to mapRange or blendARGB. Lists default to MAX_TASK_SIZE entries.
 */
package com.cyrerel.ui.common.taskScene

import android.graphics.Matrix
import android.graphics.RectF
import androidx.core.graphics.ColorUtils
import com.cyrerel.ui.common.util.RangeMapperUtils.mapRange

data class SceneStateInfo(
    val launchSrcBounds: List<RectF> = List(MAX_TASK_SIZE) { RectF() },
    val launchDestBounds: List<RectF> = List(MAX_TASK_SIZE) { RectF() },
    val launchClipInsets: List<RectF> = List(MAX_TASK_SIZE) { RectF() },
    val srcShrinkCropBounds: List<RectF> = List(MAX_TASK_SIZE) { RectF() },
    val srcFullCropBounds: List<RectF> = List(MAX_TASK_SIZE) { RectF() },
    val destShrinkCropBounds: List<RectF> = List(MAX_TASK_SIZE) { RectF() },
    val destFullCropBounds: List<RectF> = List(MAX_TASK_SIZE) { RectF() },
    val destShrinkBgCropBounds: List<RectF> = List(MAX_TASK_SIZE) { RectF() },
    val destFullBgCropBounds: List<RectF> = List(MAX_TASK_SIZE) { RectF() },
    val destStageCropBounds: RectF = RectF(),
    val dimCropBounds: RectF = RectF(),
    val shrinkCornerRadius: () -> Float = { 0f },
    val fullCornerRadii: List<FloatArray> = List(MAX_TASK_SIZE) { FloatArray(8) },
    val stageCornerRadii: FloatArray = FloatArray(8),
    val shrinkProgress: Float = 0f,
    val fullProgress: Float = 0f
) {
    // Maps the given ratio onto [0, 1] between the shrink and full progress points.
    private fun currentProgress(ratio: Float) = if (shrinkProgress.isFinite() &&
        fullProgress.isFinite() &&
        ratio.isFinite() &&
        ratio != 0f &&
        fullProgress != shrinkProgress
    ) {
        ((ratio.minus(shrinkProgress)).times(fullProgress))
            .div(ratio.times(fullProgress.minus(shrinkProgress)))
            .coerceIn(0f, 1f)
    } else {
        // Non-finite inputs, a zero ratio or equal shrink and full points give 0, avoiding a
        // division by zero; otherwise, e.g. shrink 0.5, full 1, ratio 0.75 gives
        // (0.25·1)/(0.75·0.5) ≈ 0.67.
        0f
    }

    fun getStageCornerRadii(ratio: Float): FloatArray {
        return currentProgress(ratio).mapRange(
            shrinkCornerRadius().toFloat(),
            stageCornerRadii
        )
    }

    // fromInsets is applied only to the shrink source rects, so the full end is unaffected.
    fun getSrcCropBounds(ratio: Float, fromInsets: Float = 1f): List<RectF> {
        return currentProgress(ratio).mapRange(
            srcShrinkCropBounds.map { it.inset(fromInsets) },
            srcFullCropBounds
        )
    }

    fun getDestCropBounds(ratio: Float): List<RectF> {
        return currentProgress(ratio).mapRange(
            destShrinkCropBounds,
            destFullCropBounds
        )
    }

    fun getDestBgCropBounds(ratio: Float, fromInsets: Float = 1f): List<RectF> {
        return currentProgress(ratio).mapRange(
            destShrinkBgCropBounds.map { it.inset(fromInsets) },
            destFullBgCropBounds
        )
    }

    fun getAlpha(ratio: Float): Int {
        return currentProgress(ratio).mapRange(
            0,
            255
        )
    }

    fun getPositionMatrix(ratio: Float): List<Matrix> {
        val destBounds = getDestCropBounds(ratio)
        // Rects are paired by index, so the destination list must be at least as long as the
        // source list.
        return getSrcCropBounds(ratio).mapIndexed { index, srcBounds ->
            Matrix().apply {
                // FILL scales each axis separately, e.g. 100x100 onto 200x100 doubles x and keeps
                // y.
                setRectToRect(srcBounds, destBounds[index], Matrix.ScaleToFit.FILL)
            }
        }
    }

    // Progress 0 returns from and progress 1 returns to.
    fun getColor(ratio: Float, from: Int, to: Int): Int {
        return ColorUtils.blendARGB(
            from,
            to,
            currentProgress(ratio)
        )
    }

    companion object {
        const val MAX_TASK_SIZE = 3
    }
}
