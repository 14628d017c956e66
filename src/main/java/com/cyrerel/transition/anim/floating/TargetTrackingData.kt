/*
 * Mutable target offset in pixels and a scale, defaulting to no offset and scale 1.
 */
package com.cyrerel.transition.anim.floating

data class TargetTrackingData(
    var offsetX: Int = 0,
    var offsetY: Int = 0,
    var targetScale: Float = 1f,
)
