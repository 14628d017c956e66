/*
 * Drives the first-run flow and the dashboard under Robolectric, with the display context
 * shadowed. The splash hands over to a welcome pager. Its last button stores default properties
 * and starts the dashboard. A dark-mode change recreates the activity and must keep the pager's
 * page. A later run or a platform override must not disturb stored settings. The dashboard tests
 * tie the master switch to the stored property and to the enabled state of a menu row.
 */
package com.samsung.android.app.fentavex.v2.ui

import android.content.Context
import android.os.Looper
import android.widget.Button
import androidx.appcompat.widget.SeslSwitchBar
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.ShadowDisplayContextImpl
import com.samsung.android.app.fentavex.v2.PlugInPropertyDataSource
import com.samsung.android.app.fentavex.v2.ui.home.HomeActivity
import com.sec.android.app.launcher.plugins.v2.HomePlugin
import com.sec.android.app.launcher.plugins.v2.MasterPlugin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemProperties
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowDisplayContextImpl::class])
class StartTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * One data source instance is fetched per test object and then read by every test, so each
     * assert sees what the screens saved.
     */
    private val dataSource = PlugInPropertyDataSource.getInstance(context)

    @Test
    fun firstRunShowsWelcomePagerAndTryItStoresDefaultsAndOpensDashboard() {
        val controller = Robolectric.buildActivity(SplashActivity::class.java).setup()
        // the splash waits three seconds on the IO dispatcher, then fades out into the welcome pager
        Thread.sleep(3200)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(context.getString(R.string.welcome_button_next), controller.get().findViewById<Button>(R.id.button).text)

        controller.get().findViewById<Button>(R.id.button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // a dark-mode switch on the second page keeps the second page
        RuntimeEnvironment.setQualifiers("+night")
        // configurationChange destroys and recreates the activity. Views fetched before it belong
        // to the old instance, so the button is looked up again afterwards.
        controller.configurationChange()
        shadowOf(Looper.getMainLooper()).idle()
        val splash = controller.get()
        val button = splash.findViewById<Button>(R.id.button)
        assertEquals(context.getString(R.string.welcome_button_try_it), button.text)
        // Tapping "try it" stores the home master as true and the master plug-in flag as false,
        // then starts MainActivity and finishes the splash.
        button.performClick()

        assertEquals(true, dataSource.get(HomePlugin.Property.HomeMasterEnabled()).boolean)
        assertEquals(false, dataSource.get(MasterPlugin.Property.EnabledProperty()).boolean)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun aDarkModeSwitchDuringTheSplashOfALaterRunShowsNoWelcomePager() {
        // Writing show_welcome_page as false with commit() before the splash is built makes this
        // run count as a later one. The recreated splash then has no welcome button.
        context.getSharedPreferences("com.samsung.android.app.fentavex.v2.preferences", 0).edit()
            .putBoolean("show_welcome_page", false).commit()
        val controller = Robolectric.buildActivity(SplashActivity::class.java).setup()

        RuntimeEnvironment.setQualifiers("+night")
        controller.configurationChange()
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(controller.get().findViewById<Button>(R.id.button))
    }

    @Test
    fun onAnUnsupportedPlatformTheSplashLeavesTheStoredSettingsAlone() {
        // The system property is overridden before the splash is built. The setting saved next
        // must read the same after the splash has run.
        ShadowSystemProperties.override("ro.build.version.sep", "170000")
        dataSource.save(HomePlugin.Property.SettingDialog().apply { value = true })

        Robolectric.buildActivity(SplashActivity::class.java).setup()

        assertEquals(true, dataSource.get(HomePlugin.Property.SettingDialog()).value)
    }

    @Test
    fun dashboardMasterSwitchSavesItsPropertyAndARowOpensItsScreen() {
        val dashboard = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val switchBar = dashboard.findViewById<SeslSwitchBar>(R.id.switch_bar)
        // Each switch-bar change saves the master property at once and sets whether the home menu
        // switch can be used: off disables it, on enables it.
        switchBar.isChecked = false
        assertEquals(false, dataSource.get(MasterPlugin.Property.EnabledProperty()).boolean)
        assertFalse(dashboard.findViewById<android.view.View>(R.id.home_menu_switch).isEnabled)

        switchBar.isChecked = true
        assertEquals(true, dataSource.get(MasterPlugin.Property.EnabledProperty()).boolean)
        assertTrue(dashboard.findViewById<android.view.View>(R.id.home_menu_switch).isEnabled)

        dashboard.findViewById<android.view.View>(R.id.home_menu).performClick()
        assertEquals(HomeActivity::class.java.name, shadowOf(dashboard).nextStartedActivity.component?.className)
    }
}
