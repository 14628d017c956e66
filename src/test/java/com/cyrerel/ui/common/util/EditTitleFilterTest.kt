/*
 * Checks that EditTitleFilter's first filter, for a field capped at 3 characters, refuses an emoji
 * surrogate pair whole rather than keeping one half of it.
 */
package com.cyrerel.ui.common.util

import android.app.Application
import android.text.SpannableStringBuilder
import android.view.View
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EditTitleFilterTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun aSurrogatePairReplacingTheLastCharOfAFullFieldIsRefusedWhole() {
        val filter = EditTitleFilter.getFilter(context, View(context), 3, dockedTaskbar = true)[0]

        // Replacing dest range 2..3 of "abc" with the two-char pair would give 2 + 2 = 4 chars,
        // one over the cap, and the empty result drops both halves.
        val kept = filter.filter("\uD83D\uDE00", 0, 2, SpannableStringBuilder("abc"), 2, 3)

        assertEquals("", kept.toString())
    }
}
