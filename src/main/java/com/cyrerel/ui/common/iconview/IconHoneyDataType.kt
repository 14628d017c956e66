/*
 * Integer constants separating icon-type entries from icon-item entries.
 */
package com.cyrerel.ui.common.iconview

object IconHoneyDataType {
    const val ICON_TYPE = 0

    const val ICON_ITEM = 1
}
