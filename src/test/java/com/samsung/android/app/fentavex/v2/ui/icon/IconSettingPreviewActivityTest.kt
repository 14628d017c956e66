/*
 * Checks, under Robolectric with two shadow classes in place, that pushing the icon-size seek bar
 * of IconSettingPreviewActivity to its maximum leaves 105 in the IconScale sub-item of the
 * IconView property. The value is read back from the same PlugInPropertyDataSource singleton the
 * activity writes to.
 */
package com.samsung.android.app.fentavex.v2.ui.icon

import com.samsung.android.app.fentavex.ShadowDisplayContextImpl
import androidx.appcompat.widget.SeslSeekBar
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.v2.PlugInPropertyDataSource
import com.sec.android.app.launcher.plugins.v2.HomePlugin
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.samsung.android.app.fentavex.v2.ui.apps.NoWallpaperShadow

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [NoWallpaperShadow::class, ShadowDisplayContextImpl::class])
class IconSettingPreviewActivityTest {

    @Test
    fun iconSizeSliderAtItsRightEndStoresTheLargestScale() {
        val activity = Robolectric.buildActivity(IconSettingPreviewActivity::class.java).setup().get()
        val slider = activity.findViewById<SeslSeekBar>(R.id.icon_size_seek_bar)
        // This sets the progress from code, not by a drag, so the assertion holds only if the
        // activity stores on any progress change.
        slider.progress = slider.max

        // findSubItem looks the entry up by the class's qualified name, and the !! fails the test
        // if IconView has no such entry.
        val scale = PlugInPropertyDataSource.getInstance(activity)[HomePlugin.Property.IconView()]
            .findSubItem(HomePlugin.Property.IconView.IconScale::class.qualifiedName)!!.int
        assertEquals(105, scale)
    }
}
