/*
 * Payload-free singleton gesture event that marks a finished recents animation.
 */
package com.cyrerel.sdk.source.entity

object RecentsAnimationFinished: GestureEvent()
