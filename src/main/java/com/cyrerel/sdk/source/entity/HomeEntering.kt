/*
 * Immutable parameters for a recents transition: the required transition targets plus an optional
 * start radius, start, end and crop rectangles, a centre-most task, flags and an end callback, all
 * defaulted when omitted.
 */
package com.cyrerel.sdk.source.entity

import android.graphics.RectF

import com.cyrerel.sdk.transition.TransitionTargets

data class HomeEntering(
    val targets : TransitionTargets,
    val isDefaultHome: Boolean = true,
    val startRadius : Float = 0.0f,
    val startRect : RectF? = null,
    val needTopTaskDrawReset : Boolean = false,
    val cropRect : RectF? = null,
    val centerMostInfo : CenterMostTask? = null,
    val startFromHome : Boolean = false,
    val endCallback : Runnable? = null,
    val isNavButtonClosing : Boolean = false,
    val endRect : RectF? = null
) : RecentsTransitionData()
