/*
 * Describes a task-view event: an optional target view and rect with corner radius, plus animation
 * and full-screen progress.
 */
package com.cyrerel.sdk.source.entity

import android.graphics.Rect
import android.graphics.RectF
import android.view.View

/**
 * canHidden defaults to false and the spring callback to null.
 */
data class LeashTask(
    val targetView: View?,
    val cornerRadius: Float,
    val targetRect: Rect,
    val animationProgress: Float,
    val fullScreenProgress: Float,
    val canHidden: Boolean = false,
    val springRectCallback: ((RectF) -> Unit)? = null
) : TaskViewEvent()
