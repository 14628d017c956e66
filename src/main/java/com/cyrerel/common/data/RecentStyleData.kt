/*
 * Holds one immutable set of layout values: bounds, insets, icon size and gravity, scales,
 * coordinates, radii, spacing and margins, and thresholds. It also nests three smaller style
 * values for the dwb, task-lock and fading-edge parts.
 */
package com.cyrerel.common.data

import android.graphics.Insets
import android.graphics.PointF
import android.graphics.RectF

/**
 * As a data class, two instances are equal only when every field is equal. copy() builds a variant
 * with a few fields changed and the rest kept.
 */
data class RecentStyleData(
    val bounds: RectF,
    val sceneInsets: Insets,
    val standardInsets: Insets,
    val iconSize: Int,
    val iconGravity: Int,
    val iconStarMargin: Int,
    val sceneScale: PointF,
    val sceneCoordinate: RectF,
    val sceneTopMargin: Int,
    val taskViewCoordinate: RectF,
    val sceneFullyScale: PointF,
    val rowGap: Float,
    val sceneRadius: Float,
    val deviceRadius: Float,
    val mwRadius: Pair<Float, Float>,
    val curveEffectScale: Float,
    val pageSpacing: Int,
    val pageSideMargin: Int,
    val sceneStartMargin: Int,
    val circularEffect: Float,
    val listSceneScale: PointF,
    val listSceneSize: RectF,
    val listSceneRadius: Float,
    val tiltStackInterval: List<Float>,
    val swipeThreshold: Float,
    val dwbStyleData: DWBStyleData,
    val taskLockStyleData: TaskLockStyleData,
    val fadingEdgeEffectData: FadingEdgeEffectData
)
