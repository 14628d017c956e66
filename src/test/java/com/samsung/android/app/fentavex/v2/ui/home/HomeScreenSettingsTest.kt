package com.samsung.android.app.fentavex.v2.ui.home

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.widget.SeslSwitchBar
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.v2.PlugInPropertyDataSource
import com.samsung.android.app.fentavex.v2.ui.common.Picker
import com.samsung.android.app.fentavex.v2.ui.folder.PopupFolderSettingActivity
import com.sec.android.app.launcher.plugins.v2.HomePlugin
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HomeScreenSettingsTest {

    private fun openHub(): Pair<HomeActivity, PreferenceFragmentCompat> {
        // the launcher reports its home mode; the home grid row is offered outside the easy mode and free grid
        with(PlugInPropertyDataSource.getInstance(ApplicationProvider.getApplicationContext())) {
            save(HomePlugin.Property.HomeMode().apply { value = "Home" })
            save(HomePlugin.Property.FreeGridEnabled().apply { value = false })
        }
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        activity.findViewById<SeslSwitchBar>(R.id.main_switch).isChecked = true
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.home_screen_settings) as PreferenceFragmentCompat
        return activity to fragment
    }

    @Test
    fun masterSwitchIsStoredAndARowOpensItsScreen() {
        val (activity, fragment) = openHub()
        val dataSource = PlugInPropertyDataSource.getInstance(activity)
        assertEquals(true, dataSource[HomePlugin.Property.HomeMasterEnabled()].boolean)

        fragment.findPreference<Preference>("pref_key_popup_folder")!!.performClick()
        assertEquals(PopupFolderSettingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun homeGridDialogStoresThePickedGridAndShowsIt() {
        val (activity, fragment) = openHub()
        val row = fragment.findPreference<Preference>("pref_key_expandable_home_grid")!!
        row.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<Picker>(R.id.home_column_picker).value = 5
        dialog.findViewById<Picker>(R.id.home_row_picker).value = 7
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val grid = PlugInPropertyDataSource.getInstance(activity)[HomePlugin.Property.HomeGrid()].grid
        assertEquals("5,7", grid.toString())
        assertEquals(true, row.summary.toString().contains("5") && row.summary.toString().contains("7"))
    }

    @Test
    fun folderGridDialogStoresThePickedGridAndDropsTypedCharactersItDoesNotTake() {
        val (activity, fragment) = openHub()
        val row = fragment.findPreference<Preference>("pref_key_folder_flexible_grid")!!
        row.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val picker = dialog.findViewById<Picker>(R.id.folder_grid_picker)
        picker.editText.setText("4X5")
        assertEquals("45", picker.editText.text.toString())

        picker.value = 2
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("4,5", PlugInPropertyDataSource.getInstance(activity)[HomePlugin.Property.FolderGrid()].grid.toString())
    }

    @Test
    fun pageLoopingDialogStoresTheTickedScreen() {
        val (activity, fragment) = openHub()
        fragment.findPreference<Preference>("pref_key_page_looping")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<android.view.View>(R.id.page_looping_home_screen).performClick()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(true, PlugInPropertyDataSource.getInstance(activity)[HomePlugin.Property.HomePageLooping()].boolean)
    }

    @Test
    fun freeGridSwitchStoresFreeGridAndStickers() {
        val activity = Robolectric.buildActivity(FreeGridPreviewActivity::class.java).setup().get()
        activity.findViewById<SeslSwitchBar>(R.id.freegrid_switch_bar).isChecked = true
        val dataSource = PlugInPropertyDataSource.getInstance(activity)
        assertEquals(true, dataSource[HomePlugin.Property.FreeGridEnabled()].boolean)
        assertEquals(true, dataSource[HomePlugin.Property.StickerEnabled()].boolean)
    }
}
