/*
 * Reports which contents animation type is running and whether it is in progress; by default it is
 * an app launch that is not in progress.
 */
package com.cyrerel.sdk.source.entity

import com.cyrerel.sdk.transition.ContentsAnimation

data class ContentsAnimationEvent(
    val type: ContentsAnimation.Type = ContentsAnimation.Type.AppLaunch,
    val inProgress: Boolean = false
) {
    override fun toString(): String {
        return "ContentsAnimationEvent(" +
            "type=$type, " +
            "inProgress=$inProgress" +
            ")"
    }
}
