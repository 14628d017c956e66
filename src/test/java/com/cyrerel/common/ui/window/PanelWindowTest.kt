/*
 * Checks that a dark-mode configuration change sent to the application reaches a created
 * PanelWindow exactly once, with the same Configuration object.
 */
package com.cyrerel.common.ui.window

import android.content.res.Configuration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PanelWindowTest {

    @Test
    fun aDarkModeChangeReachesThePanelOnce() {
        val app = RuntimeEnvironment.getApplication()
        val changes = mutableListOf<Configuration>()
        // Records each configuration the panel receives, so both a missed delivery and a duplicate
        // delivery show up in the list.
        val panel = object : PanelWindow(app) {
            override fun onConfigurationChanged(newConfig: Configuration) {
                changes += newConfig
            }
        }
        // Created before the change is sent, so the panel is set up when the configuration
        // arrives.
        panel.create()

        // Copies the current configuration and swaps only the night bits. The inverted mask clears
        // the old night value before UI_MODE_NIGHT_YES is ORed in, and the other uiMode bits are
        // kept.
        val dark = Configuration(app.resources.configuration).apply {
            uiMode = (uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()) or Configuration.UI_MODE_NIGHT_YES
        }
        app.onConfigurationChanged(dark)

        // A list of exactly one entry equal to dark rules out both a missed callback and a
        // repeated one.
        assertEquals(listOf(dark), changes)
    }
}
