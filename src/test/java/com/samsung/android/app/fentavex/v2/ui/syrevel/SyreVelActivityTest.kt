/*
 * Drives SyreVelActivity under Robolectric and reads the result back from the plugin property
 * store. One test works the switch and a layout radio button and checks the stored
 * SyreVelSettings. The other seeds the store with LayoutType 2 before the activity exists. It then
 * checks which button the activity shows as checked for that value.
 */
package com.samsung.android.app.fentavex.v2.ui.syrevel

import android.widget.RadioButton
import androidx.appcompat.widget.SeslSwitchBar
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.v2.PlugInPropertyDataSource
import com.sec.android.app.launcher.plugins.v2.SyreVelPlugin
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SyreVelActivityTest {

    @Test
    fun choosingALayoutTypeStoresIt() {
        val activity = Robolectric.buildActivity(SyreVelActivity::class.java).setup().get()
        activity.findViewById<SeslSwitchBar>(R.id.main_switch).isChecked = true
        activity.findViewById<RadioButton>(R.id.vertical_list).performClick()

        val settings = PlugInPropertyDataSource.getInstance(activity)[SyreVelPlugin.Property.SyreVelSettings()]
        // The switch state is the property's own boolean, while the layout choice is a sub-item of
        // the same property, so one read covers both.
        assertEquals(true, settings.boolean)
        assertEquals(3, settings.findSubItem(SyreVelPlugin.Property.SyreVelSettings.LayoutType::class.qualifiedName)!!.int)
    }

    @Test
    fun anUnsupportedStoredTypeShowsAsTiltStack() {
        // A fresh property object is edited and saved, so the store already holds type 2 when
        // buildActivity creates the activity that reads it.
        val settings = SyreVelPlugin.Property.SyreVelSettings()
        settings.findSubItem(SyreVelPlugin.Property.SyreVelSettings.LayoutType::class.qualifiedName)!!.value = 2
        PlugInPropertyDataSource.getInstance(ApplicationProvider.getApplicationContext()).save(settings)

        // setup() takes the activity through create, start and resume, so the radio group already
        // reflects the stored type.
        val activity = Robolectric.buildActivity(SyreVelActivity::class.java).setup().get()
        assertEquals(true, activity.findViewById<RadioButton>(R.id.tilt_stack).isChecked)
    }
}
