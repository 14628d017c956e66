/*
 * Finds the HoneyScreenManager for the display a context is on, using Hilt entry points rather
 * than constructor injection.
 */
package com.cyrerel.ui.common

import android.content.Context
import android.view.Display
import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.di.HoneyGeneratedComponentManagerEntryPoint
import com.cyrerel.common.di.CyreRelComponentEntryPoint
import com.cyrerel.sdk.HoneyScreenManager
import dagger.hilt.EntryPoints

object ScreenManagerUtil {
    fun getScreenManager(context: Context): HoneyScreenManager {
        val entryPoint = EntryPoints.get(context.getHomeAppContext(), HoneyGeneratedComponentManagerEntryPoint::class.java)
        val cyreRelComponent = entryPoint.cyreRelComponent
        // A context with no display falls back to the default display's manager.
        val displayId = context.display?.displayId ?: Display.DEFAULT_DISPLAY
        // Each display id has its own generated component, and the manager comes from that
        // component.
        val displayIdComponent = cyreRelComponent.generatedComponent(displayId)
        return EntryPoints.get(displayIdComponent, CyreRelComponentEntryPoint::class.java).honeyScreenManager
    }
}
