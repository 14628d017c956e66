package com.cyrerel.sdk.source.entity

/**
 * This Class is a data class
 *
 * GestureFinish
 */
@Deprecated(message = "No need in GestureTaskListView structure")
data class GestureFinish(val goToRecent: Boolean) : GestureEvent()
