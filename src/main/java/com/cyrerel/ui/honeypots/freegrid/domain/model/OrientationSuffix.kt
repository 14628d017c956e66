/*
 * Gives each orientation an integer code, with -1 meaning undefined.
 */
package com.cyrerel.ui.honeypots.freegrid.domain.model

enum class OrientationSuffix(val code: Int) {
    UNDEFINED(-1),
    PORTRAIT(0),
    LANDSCAPE(1)
}
