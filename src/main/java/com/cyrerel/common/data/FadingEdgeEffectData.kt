package com.cyrerel.common.data

import android.graphics.RectF

/**
 * FadingEdgeEffectData is a data class representing the style properties of a fading edge effect.
 *
 */
data class FadingEdgeEffectData(
    val horizontalEnable : Boolean,
    val verticalEnable : Boolean,
    val length : Int,
    val strength : RectF
)
