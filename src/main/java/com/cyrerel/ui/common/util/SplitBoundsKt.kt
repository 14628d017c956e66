/*
 * True when all bits of position are set, e.g. 48 has 32.
 */
package com.cyrerel.ui.common.util

fun Int.hasPosition(position: Int): Boolean {
    return (this and position) == position
}
