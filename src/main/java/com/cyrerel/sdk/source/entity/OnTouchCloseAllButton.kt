/*
 * Gesture event that carries whether the close-all button is touched.
 */
package com.cyrerel.sdk.source.entity

data class OnTouchCloseAllButton(val isTouchCloseAllButton: Boolean) : GestureEvent()
