/*
 * Checks that the popup-folder and large-folder screens save their choices into one property each.
 * The switch bar saves the property's boolean. The radio buttons and the preference row save typed
 * sub-items found by class name. The popup test reaches its row through the preference list's
 * RecyclerView, so the list must be laid out first.
 */
package com.samsung.android.app.fentavex.v2.ui.folder

import android.os.Looper
import android.widget.RadioButton
import androidx.appcompat.widget.SeslSwitchBar
import androidx.preference.PreferenceFragmentCompat
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.v2.PlugInPropertyDataSource
import com.sec.android.app.launcher.plugins.v2.HomePlugin
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FolderStyleSettingsTest {

    @Test
    fun popupFolderSwitchSizeAndSettingSwitchAreStored() {
        val activity = Robolectric.buildActivity(PopupFolderSettingActivity::class.java).setup().get()
        activity.findViewById<SeslSwitchBar>(R.id.popup_folder_setting_switch_bar).isChecked = true
        activity.findViewById<RadioButton>(R.id.vertical_list).performClick()
        // The settings list shows its rows: a tap on the first ("Variable open size") turns it on.
        val settings = activity.supportFragmentManager.findFragmentById(R.id.popup_folder_setting) as PreferenceFragmentCompat
        // Idling lets the preference list bind its rows. Before that, the view holder for position
        // 0 can be null and "!!" would fail.
        shadowOf(Looper.getMainLooper()).idle()
        settings.listView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        val style = PlugInPropertyDataSource.getInstance(activity)[HomePlugin.Property.PopupFolderStyle()]
        assertEquals(true, style.boolean)
        // Choosing the vertical list stores a folder size of 1.0 as a float sub-item.
        assertEquals(1.0f, style.findSubItem(HomePlugin.Property.PopupFolderStyle.FolderSize::class.qualifiedName)!!.float)
        assertEquals(true, style.findSubItem(HomePlugin.Property.PopupFolderStyle.VariableSize::class.qualifiedName)!!.boolean)
    }

    @Test
    fun largeFolderSpanIsStored() {
        val activity = Robolectric.buildActivity(LargeFolderSettingActivity::class.java).setup().get()
        activity.findViewById<SeslSwitchBar>(R.id.large_folder_setting_switch_bar).isChecked = true
        activity.findViewById<RadioButton>(R.id.large_span).performClick()

        val style = PlugInPropertyDataSource.getInstance(activity)[HomePlugin.Property.LargeFolderStyle()]
        assertEquals(true, style.boolean)
        // Choosing the large span stores a span of 3 as an int sub-item.
        assertEquals(3, style.findSubItem(HomePlugin.Property.LargeFolderStyle.LargeFolderSpan::class.qualifiedName)!!.int)
    }
}
