/*
 * Immutable value holding an id, horizontal and vertical distances and a duration.
 */
package com.cyrerel.sdk.source.entity

data class GestureMoveHintData(val id: Int, val distanceX: Int, val distanceY: Int, val duration: Long)
