package com.samsung.android.app.fentavex.v2.ui.taskbar

import android.widget.RadioButton
import androidx.appcompat.widget.SeslSwitchBar
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.v2.PlugInPropertyDataSource
import com.sec.android.app.launcher.plugins.v2.TaskbarPlugin
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FloatingTaskbarActivityTest {

    @Test
    fun animationStyleChoiceIsStored() {
        val activity = Robolectric.buildActivity(FloatingTaskbarActivity::class.java).setup().get()
        activity.findViewById<SeslSwitchBar>(R.id.main_switch_bar).isChecked = true
        activity.findViewById<RadioButton>(R.id.pixel_radio_button).performClick()

        val floating = PlugInPropertyDataSource.getInstance(activity)[TaskbarPlugin.Property.FloatingTaskbar()]
        assertEquals(true, floating.boolean)
        assertEquals(1, floating.findSubItem(TaskbarPlugin.Property.FloatingTaskbar.AnimationStyle::class.qualifiedName)!!.int)
    }
}
