/*
 * Checks that the switches on the setting panel a plug-in service builds write straight to the
 * shared store. The store is started first. The service gets onCreate, then its SyreVelSettings
 * property is registered. Only then is the panel asked for.
 */
package com.samsung.android.app.fentavex.v2.settingdialog

import android.app.Application
import androidx.appcompat.widget.SwitchCompat
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.common.FentavexProviderTest
import com.samsung.android.app.fentavex.v2.service.SyreVelPlugInService
import com.sec.android.app.launcher.plugins.v2.SyreVelPlugin.Property.SyreVelSettings
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingDialogPanelTest {
    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun switchOnThePanelIsSaved() {
        val store = FentavexProviderTest.startStore(context)
        val plugin = SyreVelPlugInService().apply { onCreate(context, context) }
        // The launcher registers what it reads before it shows the dialog.
        with(plugin) { SyreVelSettings().register {} }

        // "!!" fails the test at once if no panel comes back for these arguments. The asserts read
        // the store right after the switches flip, so saving happens on the change itself, with no
        // confirm step.
        val panel = plugin.getSettingDialogContentView("SYREVEL_SETTING", "Home", false)!!
        panel.findViewById<SwitchCompat>(R.id.syrevel).isChecked = true
        panel.findViewById<SwitchCompat>(R.id.search_bar).isChecked = true

        assertEquals(true, store[SyreVelSettings()].value)
        assertEquals(true, store[SyreVelSettings.SearchBar()].value)
    }
}
