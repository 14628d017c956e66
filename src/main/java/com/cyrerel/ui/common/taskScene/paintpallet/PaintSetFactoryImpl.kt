/*
 * Builds every paint one task scene draw needs, with one entry per element of taskSceneData.
 * createPaintSet first resolves each background color, passes those colors into the foreground and
 * background pallets, then adds dim, stage, stroke and shadow paints into a ScenePaintSet.
 * taskColor, scenePalletType and backgroundType are read by the same index as taskSceneData, so
 * each must be at least as long. Every list in the result has taskSceneData's length, and the
 * stage paint is a single value.
 */
package com.cyrerel.ui.common.taskScene.paintpallet

import android.content.res.Resources
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.LayoutDirection
import androidx.core.graphics.ColorUtils
import com.cyrerel.ui.common.R
import com.cyrerel.ui.common.taskScene.TaskSceneData
import com.cyrerel.ui.common.taskScene.hasStage
import com.cyrerel.ui.common.taskScene.isFreeFormStyle
import com.cyrerel.ui.common.taskScene.windowingMode

/**
 * Concrete factory class for [PaintSetFactory].
 */
class PaintSetFactoryImpl(
    private val taskSceneData: List<TaskSceneData>,
    private val res: Resources,
    private val taskColor: List<Int>,
    private val isRunning: Boolean,
    private val isNewDex: Boolean,
    private val isUPSM: Boolean,
    private val scenePalletType: List<ScenePalletType>,
    private val backgroundType: List<BackgroundType>,
    private val dimType: DimType,
    private val dimBound: RectF,
    private val useStage: Boolean
) : PaintSetFactory {

    /**
     * Background colors are resolved first because both pallet kinds take the resolved color as
     * input.
     */
    override fun createPaintSet(): ScenePaintSet {
        val backgroundColor = getBackgroundColor(backgroundType)
        val pallets = createScenePallet(backgroundColor)
        val foregrounds = pallets.map { it.createForeground() }
        val backgrounds = pallets.map { it.createBackground() }
        val dims = createDimPallet().map { it.createDim() }
        val stage = createStage()
        val strokes = createStroke()
        val foregroundShadow = createForegroundShadow()
        return ScenePaintSet(
            foreground = foregrounds,
            background = backgrounds,
            dim = dims,
            stage = stage,
            stroke = strokes,
            foregroundShadow = foregroundShadow
        )
    }

    /**
     * Branch order matters. ONLY_TASK_COLOR beats everything, and a freeform-style task gets the
     * fixed freeform color (the UPSM variant when isUPSM) even if TRANSLUCENT was requested. Only
     * a non-freeform TRANSLUCENT task gets a faded task color.
     */
    private fun getBackgroundColor(type: List<BackgroundType>) =
        taskSceneData.mapIndexed { i, it ->
            when {
                type[i] == BackgroundType.ONLY_TASK_COLOR -> taskColor[i]
                it.windowingMode.isFreeFormStyle(isRunning, isNewDex) -> {
                    if (isUPSM) {
                        res.getColor(R.color.task_scene_freeform_upsm_background_color, null)
                    } else {
                        res.getColor(R.color.task_scene_freeform_background_color, null)
                    }
                }
                // For example, task color 0xFF3366CC becomes 0x1E3366CC, because the alpha 30 is
                // 0x1E.
                type[i] == BackgroundType.TRANSLUCENT -> {
                    ColorUtils.setAlphaComponent(
                        taskColor[i], TRANSLUCENT_TASK_SCENE_BACKGROUND_ALPHA
                    )
                }
                else -> taskColor[i]
            }
        }

    /**
     * This is one shared divider paint, not a list. It is built only when useStage is set and
     * hasStage holds for the list's windowing modes.
     */
    private fun createStage() = if (useStage && taskSceneData.windowingMode.hasStage()) {
        Paint().apply { color = res.getColor(R.color.split_divider_background, null) }
    } else {
        null
    }

    private fun createStroke() = taskSceneData.map {
        val isFreeFormStyle = it.windowingMode.isFreeFormStyle(isRunning, isNewDex)
        // Only freeform-style tasks in UPSM get a 2-wide outline stroke. Every other entry is null
        // and draws no stroke.
        if (isUPSM && isFreeFormStyle) {
            Paint().apply {
                style = Paint.Style.STROKE
                color = res.getColor(R.color.task_scene_upsm_freeform_stroke_color, null)
                strokeWidth = UPSM_FREE_FORM_TASK_SCENE_STROKE_WIDTH
            }
        } else {
            null
        }
    }

    /**
     * Gradient dims all share dimBound and the same two colors, with direction taken from the
     * resource configuration. Otherwise each task gets a solid dim in the filter color.
     */
    private fun createDimPallet(): List<DimPallet> = if (dimType == DimType.GRADATION) {
        val startColor = res.getColor(R.color.task_scene_gradient_start_color, null)
        val endColor = res.getColor(R.color.task_scene_gradient_end_color, null)
        val direction = res.configuration.layoutDirection
        val isRtl = direction == LayoutDirection.RTL
        taskSceneData.map { GradationPallet(dimBound, startColor, endColor, isRtl) }
    } else {
        taskSceneData.map {
            SolidPallet(res.getColor(R.color.task_scene_color_filter, null))
        }
    }

    /**
     * An ONLY_BACKGROUND pallet gives a null foreground, so the thumbnail is skipped even when one
     * exists.
     */
    private fun createScenePallet(backgroundColor: List<Int>) =
        taskSceneData.mapIndexed { i, data ->
            if (scenePalletType[i] == ScenePalletType.ONLY_BACKGROUND) {
                OnlyBackgroundPallet(backgroundColor[i])
            } else {
                BitmapPallet(data.thumbnail, backgroundColor[i])
            }
        }

    /**
     * A freeform-style task gets a transparent paint carrying a shadow layer with blur radius 12
     * and zero offset, so only the shadow around the shape shows.
     */
    private fun createForegroundShadow() = taskSceneData.map {
        if (it.windowingMode.isFreeFormStyle(isRunning, isNewDex)) {
            Paint().apply {
                color = Color.TRANSPARENT
                setShadowLayer(
                    FORE_GROUND_SHADOW_BLUR_RADIUS, 0f, 0f,
                    res.getColor(R.color.task_scene_shadow_color, null)
                )
            }
        } else {
            null
        }
    }

    companion object {
        private const val FORE_GROUND_SHADOW_BLUR_RADIUS = 12f
        private const val UPSM_FREE_FORM_TASK_SCENE_STROKE_WIDTH = 2f
        private const val TRANSLUCENT_TASK_SCENE_BACKGROUND_ALPHA = 30
    }
}
