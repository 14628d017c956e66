/*
 * A TaskViewEvent carrying two positions; isLeashTargetCenter defaults to false.
 */
package com.cyrerel.sdk.source.entity

data class RecentEnterStartingInfo(
    val recentsViewTargetPosition: Int,
    val showAnimStartPosition: Int,
    val isLeashTargetCenter: Boolean = false
) : TaskViewEvent()
