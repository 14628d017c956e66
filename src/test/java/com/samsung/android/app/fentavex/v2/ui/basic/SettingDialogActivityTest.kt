package com.samsung.android.app.fentavex.v2.ui.basic

import androidx.appcompat.widget.SeslSwitchBar
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.v2.PlugInPropertyDataSource
import com.sec.android.app.launcher.plugins.v2.HomePlugin
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingDialogActivityTest {

    @Test
    fun switchStoresTheSettingDialogFlag() {
        val activity = Robolectric.buildActivity(SettingDialogActivity::class.java).setup().get()
        activity.findViewById<SeslSwitchBar>(R.id.setting_dialog_switch_bar).isChecked = true

        assertEquals(true, PlugInPropertyDataSource.getInstance(activity)[HomePlugin.Property.SettingDialog()].boolean)
    }
}
