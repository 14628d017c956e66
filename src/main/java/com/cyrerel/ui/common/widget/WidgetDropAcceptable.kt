/*
 * Describes a widget drop target by container id, view and type. Drops are accepted unless an
 * implementation overrides isDropAcceptable.
 */
package com.cyrerel.ui.common.widget

import android.view.View

interface WidgetDropAcceptable {

    val containerId: Int

    val view: View

    val dropTargetType: Int

    fun isDropAcceptable(): Boolean {
        return true
    }

    companion object {
        const val WIDGET_TYPE = 0
        const val STACKED_WIDGET_TYPE = 1
    }
}
