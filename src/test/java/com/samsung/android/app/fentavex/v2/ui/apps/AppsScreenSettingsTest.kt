/*
 * Checks that two apps-screen setting previews write their choices into the stored properties.
 * Wallpaper and display-context shadows let the previews build. A switch-bar change saves the
 * property's boolean. Sliders and colour choices save into named sub-items of the same property,
 * looked up by the qualified class name of the sub-item type.
 */
package com.samsung.android.app.fentavex.v2.ui.apps

import com.samsung.android.app.fentavex.ShadowDisplayContextImpl
import androidx.appcompat.widget.SeslSeekBar
import androidx.appcompat.widget.SeslSwitchBar
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.v2.PlugInPropertyDataSource
import com.sec.android.app.launcher.plugins.v2.HomePlugin
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [NoWallpaperShadow::class, ShadowDisplayContextImpl::class])
class AppsScreenSettingsTest {

    @Test
    fun blurSwitchAndAmountAreStored() {
        val activity = Robolectric.buildActivity(BlurSettingPreviewActivity::class.java).setup().get()
        activity.findViewById<SeslSwitchBar>(R.id.blur_setting_switch_bar).isChecked = true
        val seekBar = activity.findViewById<SeslSeekBar>(R.id.blur_setting_seek_bar)
        // Setting progress directly saves the amount without a touch, so the stored sub-item reads
        // 40.
        seekBar.progress = 40

        val blur = PlugInPropertyDataSource.getInstance(activity)[HomePlugin.Property.BgBlur()]
        assertEquals(true, blur.boolean)
        // "!!" fails the test if the property has no sub-item under this name.
        assertEquals(40, blur.findSubItem(HomePlugin.Property.BgBlur.Value::class.qualifiedName)!!.int)
    }

    @Test
    fun presetDimColourIsStored() {
        val activity = Robolectric.buildActivity(BackgroundDimControlActivity::class.java).setup().get()
        activity.findViewById<SeslSwitchBar>(R.id.background_dim_control_switch_bar).isChecked = true
        activity.findViewById<android.view.View>(R.id.background_dim_color_3).performClick()

        val colour = PlugInPropertyDataSource.getInstance(activity)[HomePlugin.Property.AppsBgColor()]
            .findSubItem(HomePlugin.Property.AppsBgColor.Value::class.qualifiedName)!!.int
        // The stored integer must equal the colour resource behind the third dim choice, so
        // colours are stored as resolved colour values.
        assertEquals(activity.getColor(R.color.background_dim_color_3), colour)
    }
}
