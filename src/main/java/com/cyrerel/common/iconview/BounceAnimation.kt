/*
 * Contract for starting, stopping and querying a drag-driven bounce animation on an icon.
 */
package com.cyrerel.common.iconview

interface BounceAnimation {

    val isRunningBounceAnimation: Boolean

    fun startBounceAnimation(
        dragDistanceX: Float,
        dragDistanceY: Float,
        hideIcon: Boolean,
    )

    fun stopBounceAnimation()
}
