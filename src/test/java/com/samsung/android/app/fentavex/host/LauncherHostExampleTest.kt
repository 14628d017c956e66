/*
 * Robolectric tests of LauncherHostExample against a store started by
 * FentavexProviderTest.startStore. Each test saves the master enabled property as true before the
 * host connects. The first test checks both directions of the contract: a store save reaches the
 * host's consumer, and the host's save reaches the store. The second test lays out each setting
 * panel the way a dialog would, clicks its switch, and expects the stored value to follow the
 * switch.
 */
package com.samsung.android.app.fentavex.host

import android.app.Application
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.common.FentavexProviderTest
import com.samsung.android.app.fentavex.v2.settingdialog.SyreVelSettingDialogContentView
import com.sec.android.app.launcher.plugins.v2.HomePlugin
import com.sec.android.app.launcher.plugins.v2.MasterPlugin
import com.sec.android.app.launcher.plugins.v2.SyreVelPlugin.Property.SyreVelSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Runs the host example: mvn -o -q -B -pl app test -Dtest=LauncherHostExampleTest
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LauncherHostExampleTest {
    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun launcherLoadsThePlugInsAndTalksToThem() {
        val store = FentavexProviderTest.startStore(context)
        // Saved before connect, so the plug-ins start out enabled.
        store.save(MasterPlugin.Property.EnabledProperty().apply { value = true })

        val host = LauncherHostExample(context).apply { connect() }
        store.save(SyreVelSettings().apply { value = true })
        // The store's save reaches the host's consumer, so the last received value is true.
        assertEquals(true, host.received.last())

        host.save(false)
        // The host's save goes through the SyreVel service, and the store then reads false.
        assertEquals(false, store[SyreVelSettings()].value)

        assertTrue(host.settingDialog() is SyreVelSettingDialogContentView)
        host.disconnect()
    }

    @Test
    fun theHotseatAndSyreVelPanelsShowAndSave() {
        val store = FentavexProviderTest.startStore(context)
        store.save(MasterPlugin.Property.EnabledProperty().apply { value = true })
        val host = LauncherHostExample(context).apply { connect() }
        listOf(
            Triple("HOTSEAT_SETTING", R.id.show_hotseat, HomePlugin.Property.HotseatShow()),
            Triple("SYREVEL_SETTING", R.id.syrevel, SyreVelSettings())
        ).forEach { (type, switchId, property) ->
            val panel = host.settingDialog(type)!!.apply { // as the launcher's dialog lays it out
                // The width is at most 1080 px and the height is unbounded, so the panel takes its
                // wrapped height.
                measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST), View.MeasureSpec.UNSPECIFIED)
                layout(0, 0, measuredWidth, measuredHeight)
            }
            val switch = panel.findViewById<SwitchCompat>(switchId)
            // A zero height would mean the switch collapsed in layout.
            assertNotEquals(0, switch.height)
            switch.performClick()
            // The type is the failure message; after the click the stored value must equal the
            // switch's checked state.
            assertEquals(type, switch.isChecked, store[property].value)
        }
        host.disconnect()
    }
}
