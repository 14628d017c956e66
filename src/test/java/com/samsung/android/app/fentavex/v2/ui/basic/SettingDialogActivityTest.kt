/*
 * Checks the setting-dialog screen: its switch bar saves the SettingDialog flag, and its action
 * bar shows the title, sits above the content and has an up arrow that closes the screen.
 */
package com.samsung.android.app.fentavex.v2.ui.basic

import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.SeslSwitchBar
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.v2.PlugInPropertyDataSource
import com.sec.android.app.launcher.plugins.v2.HomePlugin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingDialogActivityTest {

    @Test
    fun switchStoresTheSettingDialogFlag() {
        val activity = Robolectric.buildActivity(SettingDialogActivity::class.java).setup().get()
        // Changing the switch bar is enough to save; no other action is needed before the store is
        // read.
        activity.findViewById<SeslSwitchBar>(R.id.setting_dialog_switch_bar).isChecked = true

        assertEquals(true, PlugInPropertyDataSource.getInstance(activity)[HomePlugin.Property.SettingDialog()].boolean)
    }

    @Test
    fun showsItsTitleAboveTheContentAndItsUpArrowLeaves() {
        val activity = Robolectric.buildActivity(SettingDialogActivity::class.java).setup().get()
        val bar = activity.findViewById<Toolbar>(androidx.appcompat.R.id.action_bar)
        assertTrue(bar.isShown)
        assertEquals(activity.getString(R.string.setting_dialog_title), bar.title.toString())
        // The content's top must be at or below the bar's bottom, so the bar never overlaps the
        // content.
        assertTrue(activity.findViewById<View>(android.R.id.content).top >= bar.bottom)

        // The up arrow is taken as the first shown ImageButton among the toolbar's children, and
        // tapping it must finish the activity.
        bar.children.first { it is ImageButton && it.isShown }.performClick()
        assertTrue(activity.isFinishing)
    }
}
