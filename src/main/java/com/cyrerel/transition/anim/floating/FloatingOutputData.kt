/*
 * Holds the mutable per-frame results of a floating transition animation, which calculators such
 * as IconValueCalculator write into one shared instance, for example bgAlpha, fgAlpha and
 * fgScaleOffset.
 */
package com.cyrerel.transition.anim.floating

import android.graphics.Rect
import android.graphics.RectF

/**
 * cropRect is a fixed Rect object, so it is changed in place, while every other field is
 * reassigned.
 */
class FloatingOutputData(
    var x: Float = 0f,
    var width: Float = 0f,
    var y: Float = 0f,
    var height: Float = 0f,
    var scale: Float = 1f,
    var containerScale: Float = 1f,
    var bgWidth: Int = 0,
    var bgHeight: Int = 0,
    val cropRect: Rect = Rect(),
    var contentsInsets: RectF? = null,
    var positionProgress: Float = 0f,
    var containerAlpha: Float = 1f,
    var fgAlpha: Float = 0f,
    var fgScaleOffset: Float = 1f,
    var bgAlpha: Float = 1f,
    var radius: Float = 0f,
    var outlineOffset: Int = 0,
    var radiusProgress: Float = 0f,
    var currentRectF: RectF = RectF(),
    var windowAlpha: Float = 1f,
    var fvRealRect: RectF = RectF(),
    var progress: Float = 0f,
    var rotation: Float = 0f,
)
