/*
 * Checks the home-screen hub and its dialogs. openHub saves the launcher's home mode and free-grid
 * state first, builds the hub and turns its master switch on. Tests then use rows, switches and
 * the dialogs those rows show. Dialog results are stored as grids read back as "columns,rows"
 * strings, or as booleans. The store is written only when the positive button is pressed. The
 * row-switch test also counts change notifications on the property's URI, to show a single tap
 * saves once.
 */
package com.samsung.android.app.fentavex.v2.ui.home

import android.app.AlertDialog
import android.content.DialogInterface
import android.database.ContentObserver
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.SeslSwitchBar
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroup
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.v2.PlugInPropertyDataSource
import com.samsung.android.app.fentavex.v2.ui.common.Picker
import com.samsung.android.app.fentavex.v2.ui.folder.PopupFolderSettingActivity
import com.sec.android.app.launcher.plugins.v2.HomePlugin
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeScreenSettingsTest {

    /**
     * The mode and free-grid values are saved before the activity is built, because the hub
     * decides which rows to offer when it is created.
     */
    private fun openHub(): Pair<HomeActivity, PreferenceFragmentCompat> {
        // the launcher reports its home mode; the home grid row is offered outside the easy mode and free grid
        with(PlugInPropertyDataSource.getInstance(ApplicationProvider.getApplicationContext())) {
            save(HomePlugin.Property.HomeMode().apply { value = "Home" })
            save(HomePlugin.Property.FreeGridEnabled().apply { value = false })
        }
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // The master switch is turned on so the rows below it can be used by each test.
        activity.findViewById<SeslSwitchBar>(R.id.main_switch).isChecked = true
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.home_screen_settings) as PreferenceFragmentCompat
        return activity to fragment
    }

    @Test
    fun masterSwitchIsStoredAndARowOpensItsScreen() {
        val (activity, fragment) = openHub()
        val dataSource = PlugInPropertyDataSource.getInstance(activity)
        assertEquals(true, dataSource[HomePlugin.Property.HomeMasterEnabled()].boolean)

        val row = fragment.findPreference<Preference>("pref_key_popup_folder")!!
        row.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(PopupFolderSettingActivity::class.java.name, opened.component?.className)
        // the screen it opens is titled as the row
        val screen = Robolectric.buildActivity(PopupFolderSettingActivity::class.java, opened).setup().get()
        assertEquals(row.title.toString(), screen.supportActionBar!!.title.toString())
    }

    @Test
    fun homeGridDialogStoresThePickedGridAndShowsIt() {
        val (activity, fragment) = openHub()
        val row = fragment.findPreference<Preference>("pref_key_expandable_home_grid")!!
        row.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The dialog is taken as the latest one shown, after idling lets the row's click handler
        // show it.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // the wheel shows the value with a row above and below it; a tap below the middle steps the stored 4 columns
        // up by one, seen at the next frame
        val columns = dialog.findViewById<Picker>(R.id.home_column_picker)
        // The picker's height is at least three times the edit field's height, so the wheel has
        // space for a row above and a row below the value.
        assertTrue(columns.editText.width > 0 && columns.height >= 3 * columns.editText.height)
        val t = SystemClock.uptimeMillis()
        // DOWN and UP land on the last pixel row at the centre of the width, a tap below the
        // middle that steps the value from 4 to 5.
        columns.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, columns.width / 2f, columns.height - 1f, 0))
        columns.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, columns.width / 2f, columns.height - 1f, 0))
        // A simulated second lets the picker's scroll animation finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Drawing the decor view onto a bitmap forces a frame, and the edit field shows the new
        // value only after it.
        with(dialog.window!!.decorView) { draw(Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888))) }
        assertEquals("5", columns.editText.text.toString())
        // The row count is set directly instead of by touch. Only the column wheel's tap handling
        // is tested here.
        dialog.findViewById<Picker>(R.id.home_row_picker).value = 7
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val grid = PlugInPropertyDataSource.getInstance(activity)[HomePlugin.Property.HomeGrid()].grid
        assertEquals("5,7", grid.toString())
        // The row's summary is refreshed from the stored grid and must contain both 5 and 7.
        assertEquals(true, row.summary.toString().contains("5") && row.summary.toString().contains("7"))
    }

    @Test
    fun aRowSwitchTappedOnceStoresTheFlippedValueAndTellsTheLauncherOnce() {
        val (activity, fragment) = openHub()
        val property = HomePlugin.Property.IconView()
        val dataSource = PlugInPropertyDataSource.getInstance(activity)
        val before = dataSource[property].boolean == true
        var told = 0
        // The observer counts every change notification on the property's URI. An exact count of
        // one catches both a missed notify and a duplicate save.
        activity.applicationContext.contentResolver.registerContentObserver(property.uri, false,
            object : ContentObserver(null) { override fun onChange(selfChange: Boolean) { told++ } })

        val row = fragment.findPreference<Preference>("pref_key_icon_setting")!!
        // The row's adapter position is asked of the list adapter instead of assumed, so inserting
        // rows above it does not break the test.
        val position = (fragment.listView.adapter as PreferenceGroup.PreferencePositionCallback).getPreferenceAdapterPosition(row)
        // Only the switch widget inside the row is clicked, not the whole row, so the stored value
        // must flip.
        fragment.listView.findViewHolderForAdapterPosition(position)!!.itemView
            .findViewById<View>(androidx.preference.R.id.switchWidget).performClick()

        assertEquals(!before, dataSource[property].boolean)
        assertEquals(1, told)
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
        // The typed X is dropped by the field's input filter, leaving only the digits 4 and 5.
        assertEquals("45", picker.editText.text.toString())

        // The picker is then set by value. Pressing the positive button stores the grid the picker
        // holds, checked here as "4,5".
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
        // Ticking the home-screen entry and confirming stores HomePageLooping as true; nothing is
        // saved before the positive button.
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
        // A single free-grid switch change saves both FreeGridEnabled and StickerEnabled.
        assertEquals(true, dataSource[HomePlugin.Property.StickerEnabled()].boolean)
    }
}
