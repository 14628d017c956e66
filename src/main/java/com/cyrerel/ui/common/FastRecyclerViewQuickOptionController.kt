/*
 * Lazily supplies the QuickOptionController in two lookups: the singleton component manager on the
 * home app context yields the generated component for this context's display, and that component's
 * entry point then provides the controller.
 */
package com.cyrerel.ui.common

import android.content.Context

import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.di.HoneyGeneratedComponentManagerEntryPoint
import com.cyrerel.common.di.CyreRelComponentEntryPoint
import com.cyrerel.common.interfaces.quickoption.QuickOptionController

import dagger.hilt.EntryPoints

internal class FastRecyclerViewQuickOptionController(
    private val context: Context
) : () -> QuickOptionController {
    override fun invoke(): QuickOptionController {
        // A context with no display falls back to display id 0.
        return EntryPoints.get(
            EntryPoints.get(
                context.getHomeAppContext(),
                HoneyGeneratedComponentManagerEntryPoint::class.java
            ).cyreRelComponent
                .generatedComponent(context.display?.displayId ?: 0),
            CyreRelComponentEntryPoint::class.java
        ).quickOptionController
    }
}
