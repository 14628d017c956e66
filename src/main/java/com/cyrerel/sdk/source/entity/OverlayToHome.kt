/*
 * Gesture event with no data, so every use shares one instance.
 */
package com.cyrerel.sdk.source.entity

object OverlayToHome : GestureEvent()
