package com.cyrerel.ui.common.taskScene.scenedrawingbag

import android.graphics.PointF
import android.graphics.RectF

/**
 * SceneLayoutData
 *
 * [SceneLayoutData] is a data class, which contains all scene related layout. Adding any scene
 * related layout data, then specific logics will be able to get information from directly.
 *
 */

data class SceneLayoutData(
    val windowBound: RectF = RectF(),
    val windowInsets: RectF = RectF(),
    val sceneCoordinate: RectF = RectF(),
    val sceneScale: PointF = PointF(0f, 0f),
    val sceneFullyScale: PointF = PointF(0f, 0f),
    val deviceRadius: Float = 0f,
    val sceneRadius: Float = 0f,
    val mwRadius: Pair<Float, Float> = Pair(0f, 0f),
    val sceneCurrentSize: () -> RectF = { RectF() },
    val sceneCurrentScale: () -> PointF = { PointF() },
)
