/*
 * Supplies Hilt with Context objects tied to a specific display or window type. Two of them derive
 * display contexts from the application context, and three wrap a given Context in a window
 * context for PanelWindow's window type or the navigation-bar type.
 */
package com.cyrerel.common.ui.window

import android.content.Context
import android.os.Trace

import com.cyrerel.common.interfaces.DisplayHelper

import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext

@Module
object WindowContextModule {

    @Provides
    fun provideDesktopDisplayContext(
        @ApplicationContext context: Context,
        displayHelper: DisplayHelper,
    ): Context {
        // With no desktop display, error() throws IllegalStateException, which fails the
        // injection.
        val display =
            displayHelper.getClassicDexDisplay() ?: error("Cannot find desktop display")
        return context.createDisplayContext(display)
    }

    @Provides
    fun provideFocusedDisplayContext(
        @ApplicationContext context: Context,
        displayHelper: DisplayHelper,
    ): Context {
        // The finally block closes the trace section even when the !! throws on a null focused
        // display.
        try {
            Trace.beginSection("provideFocusedDisplayContext")
            return context.createDisplayContext(displayHelper.getFocusedDisplay()!!)
        } finally {
            Trace.endSection()
        }
    }

    @Provides
    fun provideDesktopWindowContext(context: Context): Context {
        // Uses the same window type as PanelWindow, so the resources and configuration match the
        // windows that panels add.
        return context.createWindowContext(
            PanelWindow.DEFAULT_TYPE,
            null /* options */
        )
    }

    @Provides
    fun provideTaskBarWindowContext(context: Context): Context {
        return context.createWindowContext(
            WindowType.TYPE_NAVIGATION_BAR,
            null /* options */
        )
    }

    @Provides
    fun provideWindowContext(@ApplicationContext context: Context): Context {
        return context.createWindowContext(
            PanelWindow.DEFAULT_TYPE,
            null /* options */
        )
    }
}
