/*
 * Holds a view id and a package name; clear resets both in place to -1 and an empty string.
 */
package com.cyrerel.transition.data

data class WidgetConfigInfoHolder(
    var viewId: Int,
    var packageName: String
) {
    fun clear() {
        viewId = -1
        packageName = ""
    }

}
