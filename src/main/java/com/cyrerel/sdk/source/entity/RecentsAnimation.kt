/*
 * Gesture event that carries whether a recents animation has started.
 */
package com.cyrerel.sdk.source.entity

data class RecentsAnimation(val started: Boolean): GestureEvent()
