/*
 * Checks that a child TextView in a monotone-style host view keeps its own color through a measure
 * pass, and takes the host's color only once setAppWidgetColorFilter is called.
 */
package androidx.glance.oneui.host

import android.graphics.Color
import android.widget.TextView
import androidx.glance.oneui.common.AppWidgetHostType
import androidx.glance.oneui.common.AppWidgetSize
import androidx.glance.oneui.common.AppWidgetStyle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GlanceAppWidgetHostViewTest {

    @Test
    fun monotoneTextKeepsItsColorUntilTheHostSetsOne() {
        val context = RuntimeEnvironment.getApplication()
        // A Home host that allows all sizes, built in the Monotone style.
        val hostView = GlanceAppWidgetHostView(
            context, GlanceAppWidgetHostInfo(AppWidgetHostType.Home, AppWidgetSize.All, AppWidgetStyle.Monotone, true)
        )
        val text = TextView(context).apply { setTextColor(Color.RED) }
        hostView.addView(text)

        // A measure pass with unspecified specs on both axes. The assert after it shows that
        // layout alone does not recolor the child.
        hostView.measure(0, 0)
        assertEquals(Color.RED, text.currentTextColor)

        // Applying WHITE must replace the RED text color on the child.
        hostView.setAppWidgetColorFilter(Color.WHITE, false)
        assertEquals(Color.WHITE, text.currentTextColor)
    }
}
