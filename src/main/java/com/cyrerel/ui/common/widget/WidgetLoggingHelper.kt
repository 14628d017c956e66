/*
 * Logs widget-add analytics events and counts how often one search widget is added. The count is
 * kept in shared preferences under a key chosen by whether the cover display is in use. Component
 * entry points are resolved at construction from the home app context and the context's display
 * id, falling back to the default display. The logging helper is resolved lazily on the first
 * event.
 */
package com.cyrerel.ui.common.widget

import android.content.Context
import android.view.Display
import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.di.HoneyGeneratedComponentManagerEntryPoint
import com.cyrerel.common.di.CyreRelComponentEntryPoint
import com.cyrerel.common.di.SingletonEntryPoint
import com.cyrerel.common.interfaces.SALogging
import com.cyrerel.sdk.ComponentConstants
import dagger.hilt.EntryPoints

class WidgetLoggingHelper(private val context: Context) {
    private val generatedComponentManager = EntryPoints.get(
        context.getHomeAppContext(),
        HoneyGeneratedComponentManagerEntryPoint::class.java
    ).cyreRelComponent

    private val cyreRelComponentEntryPoint = EntryPoints.get(
        generatedComponentManager.generatedComponent(
            context.display?.displayId ?: Display.DEFAULT_DISPLAY
        ),
        CyreRelComponentEntryPoint::class.java
    )

    private val saLogging: SALogging by lazy {
        EntryPoints.get(context.getHomeAppContext(), SingletonEntryPoint::class.java).getSALoggingHelper()
    }

    /**
     * Recomputed on every read, so both the counter write and getClickCount use the cover state of
     * that moment, and the two keys count separately.
     */
    private val gswCountKey: String
        get() = if (cyreRelComponentEntryPoint.coverSyncHelper.isCoverSyncedDisplay() ||
            cyreRelComponentEntryPoint.deviceStatusSource.isCoverState()
        ) {
            "enter_front_gsw_count"
        } else {
            "enter_gsw_count"
        }

    fun performWidgetSALogging(packageName: String, className: String) {
        // The counter is updated before the event is logged.
        performSearchWidgetSALogging(className)
        val additionalData = mutableMapOf("PackageName" to packageName)
        saLogging.insertEventLog(
            context.getHomeAppContext(),
            "101",
            "1003",
            stringValue = if (cyreRelComponentEntryPoint.cyreRelInfo.isDexSpace()) "2" else "1",
            dimension = additionalData
        )
    }

    private fun performSearchWidgetSALogging(widgetClassName: String) {
        // Only a class name equal to the component returned here is counted; all others return
        // before touching preferences.
        if (ComponentConstants.getComponent("") != widgetClassName) {
            return
        }
        val preference =
            context.getSharedPreferences(
                "com.sec.android.app.launcher.prefs",
                Context.MODE_PRIVATE
            )
        // Starts from 0 when the key is unset, so the first counted add stores 1; apply writes
        // asynchronously.
        val count = preference.getInt(gswCountKey, 0)
        preference.edit()
            .putInt(gswCountKey, count + 1)
            .apply()
    }

    /**
     * Reads the same file and key as the counter write, so the result follows the current cover
     * state.
     */
    fun getClickCount(): Int {
        return context.getSharedPreferences(
            "com.sec.android.app.launcher.prefs",
            Context.MODE_PRIVATE
        ).getInt(gswCountKey, 0)
    }
}
