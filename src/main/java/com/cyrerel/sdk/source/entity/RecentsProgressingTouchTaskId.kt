/*
 * Gesture event that wraps one integer task id.
 */
package com.cyrerel.sdk.source.entity

data class RecentsProgressingTouchTaskId(val taskId: Int) : GestureEvent()
