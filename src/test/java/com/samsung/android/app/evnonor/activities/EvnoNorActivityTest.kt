/*
 * Starts EvnoNorActivity under Robolectric, turns on the main switch, then toggles the
 * direct-share option in the EvnoNorPreference fragment. It checks that each change reaches
 * SharedPreferenceHelper and the preview panel.
 */
package com.samsung.android.app.evnonor.activities

import android.app.Application
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.SeslSwitchBar
import androidx.preference.SwitchPreferenceCompat
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.evnonor.common.SharedPreferenceHelper
import com.samsung.android.app.evnonor.preference.EvnoNorPreference
import com.samsung.android.app.fentavex.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EvnoNorActivityTest {

    @Test
    fun optionToggledOnMainScreenIsStored() {
        // the direct-share preview badges its sharing entry with the vendor's sharing app's icon
        val app = ApplicationProvider.getApplicationContext<Application>()
        // A plain ColorDrawable is enough as the icon, and it has to be registered before setup
        // builds the activity.
        shadowOf(app.packageManager).setApplicationIcon("com.samsung.android.app.sharelive", ColorDrawable())
        val activity = Robolectric.buildActivity(EvnoNorActivity::class.java).setup().get()

        activity.findViewById<SeslSwitchBar>(R.id.main_switch).setChecked(true)
        // Checking the switch bar stores the enabled flag at once, and the flag is read back
        // through SharedPreferenceHelper.
        assertTrue(SharedPreferenceHelper.isEvnoNorEnabled(activity))

        val fragment = activity.supportFragmentManager.findFragmentById(R.id.main_pref) as EvnoNorPreference
        // The key comes from the string resource, so the lookup follows whatever key the
        // preference XML uses.
        val directShare = fragment.findPreference<SwitchPreferenceCompat>(activity.getString(R.string.sst_preference_key_show_direct_share))!!
        assertTrue(directShare.isChecked)
        // performClick flips the option as a user tap would. The stored flag and the preference's
        // checked state must both follow.
        directShare.performClick()
        assertFalse(SharedPreferenceHelper.isShowDirectShare(activity))
        assertFalse(directShare.isChecked)
        // the preview's direct-share row (the 8th row of the panel) is hidden with it
        assertEquals(View.GONE, activity.findViewById<LinearLayout>(R.id.sample_panel_group).getChildAt(7).visibility)
    }
}
