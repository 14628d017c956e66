package com.cyrerel.ui.common.widget

import android.appwidget.AppWidgetHostView
import android.graphics.RectF
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.core.view.children
import com.cyrerel.host.HostGraph
import com.cyrerel.ui.common.reflection.AppWidgetHostViewReflection
import com.samsung.android.app.fentavex.host.HoneyHostExample
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(application = HostGraph.HostApplication::class)
class HoneyAppWidgetHostViewTest {
    private val activity = try { // the view reads the display of its context
        System.setProperty("robolectric.createActivityContexts", "true")
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    } finally {
        System.clearProperty("robolectric.createActivityContexts")
    }
    private val view = HoneyHostExample(activity, emptyList()).connect().let { HoneyAppWidgetHostView(activity) }

    @Test
    fun theErrorViewOfAWidgetThatFailsToLoadReplacesItsCachedSnapshot() {
        view.cachedImageView = ImageView(activity).also { view.addView(it) }
        // what the framework does when the widget fails to load: it turns to error mode, then adds its error view
        AppWidgetHostView::class.java.getDeclaredField("mViewMode").apply { isAccessible = true }
            .setInt(view, AppWidgetHostViewReflection.VIEW_MODE_ERROR)
        val error = TextView(activity)
        view.addView(error)
        assertEquals(listOf<View>(error), view.children.toList())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aWidgetOutlinedByAPathGivesThatPathAsItsOutlinePath() {
        view.layout(0, 0, 200, 100) // no background gives a rectangle, so the rounded corners are outlined by a path
        val bounds = RectF().also { view.outlinePath!!.computeBounds(it, true) }
        assertEquals(RectF(0f, 0f, 200f, 100f), bounds)
    }
}
