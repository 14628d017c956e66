/*
 * Gesture event with an untyped, nullable task list; every field has a default, and runningTaskId
 * defaults to -1.
 */
package com.cyrerel.sdk.source.entity

data class SendGestureTaskList(
    val taskList: List<Any>? = null,
    val initPosition: Int = 0,
    val runningTaskId: Int = -1,
    val showAnimStartPosition: Int = 0,
    val isLeashTargetCenter: Boolean = false,
    val forSimple: Boolean = false
) : GestureEvent()
