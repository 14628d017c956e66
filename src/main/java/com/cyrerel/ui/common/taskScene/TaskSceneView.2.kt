package com.cyrerel.ui.common.taskScene

import android.content.res.Resources
import android.graphics.RectF
import com.android.systemui.shared.recents.model.ThumbnailData
import com.cyrerel.ui.common.R

val List<ThumbnailData>.thumbnail
    get() = map { it.thumbnail }

/**
 * Each call builds fresh RectF copies, so callers can change the returned insets without touching
 * the thumbnail data.
 */
val List<ThumbnailData>.insets
    get() = map { RectF(it.insets) }

val List<ThumbnailData>.rotation
    get() = map { it.rotation }

val List<ThumbnailData>.windowingMode
    get() = map { it.windowingMode }

val List<ThumbnailData>.appearance
    get() = map { it.appearance }

val List<ThumbnailData>.scale
    get() = map { it.scale }

/**
 * The result has one entry per element of color, in the same order.
 */
fun List<Int>.backgroundColor(color : List<Int>, isRunning : Boolean, resources: Resources, isNewDex : Boolean): List<Int> {
    val freeFormStyle = isFreeFormStyle(isRunning, isNewDex)
    // In free-form style every entry becomes the same resource color; otherwise each color passes
    // through unchanged.
    return color.map { freeFormStyle.backgroundColor(it, resources) }
}

/**
 * When true the given color is ignored; the resource color is read with no theme.
 */
fun Boolean.backgroundColor(color : Int, resources : Resources) = when(this){
    true -> resources.getColor(R.color.task_scene_freeform_background_color, null)
    else -> color
}

fun getSrcShrinkCropBounds(
    availThumbnailBounds: List<RectF>, compareRatio: List<Float>,
    fitType: List<FitType>, startPosition: Int = 0
): List<RectF> =
    fitType.getSrcShrinkCropBounds(availThumbnailBounds, compareRatio, startPosition)

/**
 * hasStage picks between the shrink and full quarter bounds before the scene type regroups them
 * into its regions.
 */
fun getSrcFullCropBounds(
    thumbnailSize: List<RectF>, shrinkQuarterBounds: List<RectF>,
    fullQuarterBounds: List<RectF>, hasStage: Boolean,
    sceneType: SceneType, fitType: List<FitType>, startPosition: Int = 0
): List<RectF> =
    fitType.getSrcFullCropBounds(
        thumbnailSize,
        sceneType.getSplitRegion(hasStage.getFirst(shrinkQuarterBounds, fullQuarterBounds)),
        startPosition
    )

fun getDestShrinkCropBounds(
    sceneSize: RectF, shrinkSceneBoundInfo: SceneBoundInfo,
    sceneType: SceneType, compareRatio : List<Float>,
    fitType: List<FitType>, fitScale: List<Float>,
): List<RectF> =
    fitType.getDestShrinkCropBounds(
        sceneType.getSplitRegion(splitQuarter(sceneSize, shrinkSceneBoundInfo)),
        compareRatio, fitScale
    )

/**
 * The same hasStage flag picks both the bound and its bound info, so the rect and the info used to
 * split it always come from the same state.
 */
fun getDestFullCropBounds(sceneSize : RectF, shrinkSceneBound : RectF,
                          shrinkSceneBoundInfo : SceneBoundInfo,
                          fullSceneBoundInfo: SceneBoundInfo,
                          compareRatio : List<Float>,
                          hasStage: Boolean,
                          sceneType: SceneType,
                          fitType: List<FitType>,
                          fitScale: List<Float>
): List<RectF> =
    fitType.getDestFullCropBounds(
        sceneType.getSplitRegion(
            splitQuarter(
                hasStage.getFirst(shrinkSceneBound, sceneSize),
                hasStage.getFirst(shrinkSceneBoundInfo, fullSceneBoundInfo)
            )
        ),
        compareRatio, fitScale
    )

/**
 * Same regions as getDestFullCropBounds, but with no fit step, so the background fills each whole
 * region.
 */
fun getDestFullBgCropBounds(sceneSize: RectF, shrinkSceneBound: RectF,
                            shrinkSceneBoundInfo: SceneBoundInfo,
                            fullSceneBoundInfo: SceneBoundInfo,
                            hasStage: Boolean,
                            sceneType: SceneType,
): List<RectF> =
    sceneType.getSplitRegion(
        splitQuarter(
            hasStage.getFirst(shrinkSceneBound, sceneSize),
            hasStage.getFirst(shrinkSceneBoundInfo, fullSceneBoundInfo)
        )
    )
