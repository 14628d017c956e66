package com.samsung.android.app.fentavex.v2.ui.folder

import android.widget.RadioButton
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
class FolderStyleSettingsTest {

    @Test
    fun popupFolderSwitchAndSizeAreStored() {
        val activity = Robolectric.buildActivity(PopupFolderSettingActivity::class.java).setup().get()
        activity.findViewById<SeslSwitchBar>(R.id.popup_folder_setting_switch_bar).isChecked = true
        activity.findViewById<RadioButton>(R.id.vertical_list).performClick()

        val style = PlugInPropertyDataSource.getInstance(activity)[HomePlugin.Property.PopupFolderStyle()]
        assertEquals(true, style.boolean)
        assertEquals(1.0f, style.findSubItem(HomePlugin.Property.PopupFolderStyle.FolderSize::class.qualifiedName)!!.float)
    }

    @Test
    fun largeFolderSpanIsStored() {
        val activity = Robolectric.buildActivity(LargeFolderSettingActivity::class.java).setup().get()
        activity.findViewById<SeslSwitchBar>(R.id.large_folder_setting_switch_bar).isChecked = true
        activity.findViewById<RadioButton>(R.id.large_span).performClick()

        val style = PlugInPropertyDataSource.getInstance(activity)[HomePlugin.Property.LargeFolderStyle()]
        assertEquals(true, style.boolean)
        assertEquals(3, style.findSubItem(HomePlugin.Property.LargeFolderStyle.LargeFolderSpan::class.qualifiedName)!!.int)
    }
}
