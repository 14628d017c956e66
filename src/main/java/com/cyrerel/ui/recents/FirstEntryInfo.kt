/*
 * Holds a first-entry flag and a delay, which default to false and zero.
 */
package com.cyrerel.ui.recents

data class FirstEntryInfo (
    var isFirst : Boolean = false,
    var delayTime : Long = 0L
)
