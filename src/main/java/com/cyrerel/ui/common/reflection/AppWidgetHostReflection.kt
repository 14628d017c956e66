/*
 * Calls AppWidgetHost.removeListener(int) on the given host by reflection and ignores any
 * exception, so a missing method or failed call has no effect.
 */
package com.cyrerel.ui.common.reflection

import com.cyrerel.common.reflection.AbstractBaseReflection

object AppWidgetHostReflection : AbstractBaseReflection() {
    override val baseClassName: String = "android.appwidget.AppWidgetHost"

    fun removeListener(appWidgetHost: Any?, id: Int) {
        try {
            invokeNormalMethod(
                appWidgetHost,
                "removeListener",
                arrayOf(Int::class.java),
                arrayOf(id)
            )
        } catch (e: Exception) {
            // ignore
        }
    }
}
