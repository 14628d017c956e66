/*
 * Builds the about screen under Robolectric and checks its version text and that the developer
 * frame holds exactly nine child views.
 */
package com.samsung.android.app.fentavex.v2.ui

import android.view.ViewGroup
import android.widget.TextView
import com.samsung.android.app.fentavex.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AboutActivityTest {

    @Test
    fun showsTheVersionAndTheDeveloperList() {
        val activity = Robolectric.buildActivity(AboutActivity::class.java).setup().get()

        assertEquals("Version 1.0", activity.findViewById<TextView>(R.id.about_page_version_text).text.toString())
        assertEquals(9, activity.findViewById<ViewGroup>(R.id.dev_members_frame).childCount)
    }
}
