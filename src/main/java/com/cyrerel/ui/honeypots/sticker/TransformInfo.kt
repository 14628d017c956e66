/*
 * A mutable holder of translation, scale and rotation deltas and a pivot, all zero by default.
 */
package com.cyrerel.ui.honeypots.sticker

data class TransformInfo(
    var deltaX: Float = 0.0f,
    var deltaY: Float = 0.0f,
    var deltaScale: Float = 0.0f,
    var deltaAngle: Float = 0.0f,
    var pivotX: Float = 0.0f,
    var pivotY: Float = 0.0f
)
