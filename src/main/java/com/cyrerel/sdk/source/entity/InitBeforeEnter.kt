/*
 * Gesture event carrying the setup options for an entry; only requestFocus lacks a default, and
 * firstActivityDelayTime defaults to zero.
 */
package com.cyrerel.sdk.source.entity

data class InitBeforeEnter(
    val requestFocus: Boolean,
    val homeIsOnTop: Boolean = false,
    val isEnterFromHomeQuickSwitch: Boolean = false,
    val isToggle: Boolean = false,
    val fromSettings: Boolean = false,
    val isReduceAnimation: Boolean = false,
    val firstActivityDelayTime: Long = 0
) : GestureEvent()
