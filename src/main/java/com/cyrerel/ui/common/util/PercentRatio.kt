/*
 * Immutable vertical/horizontal percentage pair; swap(true) returns a copy with the values
 * exchanged, and swap(false) returns an equal copy.
 */
package com.cyrerel.ui.common.util

data class PercentRatio(val vertical: Float, val horizontal: Float) {

    fun swap(swap: Boolean) = if (swap) {
        PercentRatio(horizontal, vertical)
    } else {
        PercentRatio(vertical, horizontal)
    }

    override fun toString(): String {
        return "(v=$vertical, h=$horizontal)"
    }
}
