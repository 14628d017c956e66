/*
 * Bundles the animators, the interpolators, a flag and several mutable per-task lists into one
 * TaskViewEvent value.
 */
package com.cyrerel.sdk.source.entity

import android.animation.ValueAnimator
import android.graphics.RectF
import android.view.animation.PathInterpolator

/**
 * Each list defaults to a new empty ArrayList per instance and stays mutable, so it can be filled
 * after construction; copy() shares these list references, and equals compares their contents.
 */
data class TaskViewInfo(
    val closeAllAnimator: ValueAnimator,
    val taskIconAnimator: ValueAnimator?,
    val subAnimSupported: Boolean,
    val mainAnimInterpolator: PathInterpolator,
    val subAnimInterpolator: PathInterpolator,

    val taskIdList: ArrayList<Int> = ArrayList(),
    val toRectList: ArrayList<RectF> = ArrayList(),
    val toMoveDuration: ArrayList<Long> = ArrayList(),
    val toAlphaList: ArrayList<Float> = ArrayList(),
    val tiltScrollProgressList: ArrayList<Double> = ArrayList(),
    val subAnimTaskFromRectList: ArrayList<RectF> = ArrayList(),
    val subAnimTaskToRectList: ArrayList<RectF> = ArrayList(),
    val subAnimMoveDuration: ArrayList<Long> = ArrayList(),
    val subAnimStartDelay: ArrayList<Long> = ArrayList()
) : TaskViewEvent()
