package com.samsung.android.app.fentavex.host

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.fentavex.common.FentavexProviderTest
import com.samsung.android.app.fentavex.v2.settingdialog.SyreVelSettingDialogContentView
import com.sec.android.app.launcher.plugins.v2.MasterPlugin
import com.sec.android.app.launcher.plugins.v2.SyreVelPlugin.Property.SyreVelSettings
import org.junit.Assert.assertEquals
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
        store.save(MasterPlugin.Property.EnabledProperty().apply { value = true })

        val host = LauncherHostExample(context).apply { connect() }
        store.save(SyreVelSettings().apply { value = true })
        assertEquals(true, host.received.last())

        host.save(false)
        assertEquals(false, store[SyreVelSettings()].value)

        assertTrue(host.settingDialog() is SyreVelSettingDialogContentView)
        host.disconnect()
    }
}
