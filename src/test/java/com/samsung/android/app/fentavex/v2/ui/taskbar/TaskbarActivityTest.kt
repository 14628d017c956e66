/*
 * Drives the taskbar settings screens under Robolectric. The first test turns on TaskbarActivity's
 * switch bar and clicks the edit row in its preference fragment, then checks that both are stored
 * in the Taskbar property. It then clicks the floating-taskbar row and checks that
 * FloatingTaskbarActivity is the next activity started. The second test works
 * FloatingTaskbarActivity's switch, animation radio button and holding-time bar. It reads all
 * three back from the FloatingTaskbar property.
 */
package com.samsung.android.app.fentavex.v2.ui.taskbar

import android.widget.RadioButton
import androidx.appcompat.widget.SeslSeekBar
import androidx.appcompat.widget.SeslSwitchBar
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.cyrerel.sdk.FloatingTaskbarAnimStyle
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.v2.PlugInPropertyDataSource
import com.sec.android.app.launcher.plugins.v2.TaskbarPlugin
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TaskbarActivityTest {

    @Test
    fun switchAndEditRowAreStoredAndFloatingRowOpensItsScreen() {
        val activity = Robolectric.buildActivity(TaskbarActivity::class.java).setup().get()
        val dataSource = PlugInPropertyDataSource.getInstance(activity)
        activity.findViewById<SeslSwitchBar>(R.id.switch_bar).isChecked = true
        // The preferences live in a PreferenceFragmentCompat at taskbar_fragment; the cast throws,
        // failing the test, if another fragment sits there.
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.taskbar_fragment) as PreferenceFragmentCompat
        // performClick runs the preference's own click handling as a tap would, and the test
        // expects Edit to read true afterwards.
        fragment.findPreference<Preference>("pref_edit")!!.performClick()

        val taskbar = dataSource[TaskbarPlugin.Property.Taskbar()]
        assertEquals(true, taskbar.boolean)
        assertEquals(true, taskbar.findSubItem(TaskbarPlugin.Property.Taskbar.Edit::class.qualifiedName)!!.boolean)

        // Robolectric keeps a queue of started activities; clearing it makes the next check see
        // only what the floating row's click starts, not anything launched earlier.
        shadowOf(activity).clearNextStartedActivities()
        fragment.findPreference<Preference>("pref_floating_task_bar")!!.performClick()
        assertEquals(FloatingTaskbarActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun floatingTaskbarStoresTheChosenAnimationStyleAndNoLimitHoldingTime() {
        val activity = Robolectric.buildActivity(FloatingTaskbarActivity::class.java).setup().get()
        activity.findViewById<SeslSwitchBar>(R.id.main_switch_bar).isChecked = true
        // The chosen style is stored as the enum's ordinal, and the test compares through
        // PIXEL.ordinal, so it keeps passing if FloatingTaskbarAnimStyle is reordered.
        activity.findViewById<RadioButton>(R.id.pixel_radio_button).performClick()
        // The holding-time bar's right end is "no limit".
        val holdingTime = activity.findViewById<SeslSeekBar>(R.id.holding_time_seek_bar)
        holdingTime.progress = holdingTime.max

        val floating = PlugInPropertyDataSource.getInstance(activity)[TaskbarPlugin.Property.FloatingTaskbar()]
        assertEquals(true, floating.boolean)
        assertEquals(FloatingTaskbarAnimStyle.PIXEL.ordinal,
            floating.findSubItem(TaskbarPlugin.Property.FloatingTaskbar.AnimationStyle::class.qualifiedName)!!.int)
        // The no-limit end is stored as Int.MAX_VALUE, not as the bar's own maximum position.
        assertEquals(Int.MAX_VALUE,
            floating.findSubItem(TaskbarPlugin.Property.FloatingTaskbar.HoldingTime::class.qualifiedName)!!.int)
    }
}
