/*
 * Checks that the edge-panel screen saves its master switch and the "show more items" choice into
 * their own properties, read back as booleans.
 */
package com.samsung.android.app.fentavex.v2.ui.edgepanel

import android.widget.RadioButton
import androidx.appcompat.widget.SeslSwitchBar
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.v2.PlugInPropertyDataSource
import com.sec.android.app.launcher.plugins.v2.EdgePanelPlugin
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EdgePanelActivityTest {

    @Test
    fun switchAndMoreItemsChoiceAreStored() {
        val activity = Robolectric.buildActivity(EdgePanelActivity::class.java).setup().get()
        activity.findViewById<SeslSwitchBar>(R.id.switch_bar).isChecked = true
        // The lookup is limited to the more-items layout, so R.id.on resolves to the button in
        // that group rather than to any other view with the same id.
        activity.findViewById<android.view.View>(R.id.edge_show_more_items_layout)
            .findViewById<RadioButton>(R.id.on).performClick()

        val dataSource = PlugInPropertyDataSource.getInstance(activity)
        assertEquals(true, dataSource[EdgePanelPlugin.Property.Enabled()].boolean)
        assertEquals(true, dataSource[EdgePanelPlugin.Property.AppsEdgeMoreItems()].boolean)
    }
}
