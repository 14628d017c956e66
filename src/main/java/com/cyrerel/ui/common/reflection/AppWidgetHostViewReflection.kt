/*
 * Reads the private view mode field of an AppWidgetHostView by reflection and names the four
 * values it can be compared against.
 */
package com.cyrerel.ui.common.reflection

import android.appwidget.AppWidgetHostView

import com.cyrerel.common.reflection.AbstractBaseReflection

object AppWidgetHostViewReflection : AbstractBaseReflection() {
    override val baseClassName: String = "android.appwidget.AppWidgetHostView"

    private const val VIEW_MODE_FIELD_NAME = "mViewMode"
    const val VIEW_MODE_NOINIT = 0
    const val VIEW_MODE_CONTENT = 1
    const val VIEW_MODE_ERROR = 2
    const val VIEW_MODE_DEFAULT = 3

    /**
     * The cast throws if the value read is null or not an Int.
     */
    fun getRemoteViewMode(appWidgetHostView: AppWidgetHostView): Int {
        return getNormalValue(appWidgetHostView, VIEW_MODE_FIELD_NAME) as Int
    }
}
