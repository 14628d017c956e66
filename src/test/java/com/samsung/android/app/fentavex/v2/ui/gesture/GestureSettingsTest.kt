/*
 * Checks the gesture screens: the master switch and sensitivity row, dragging the curve editor's
 * first control point, the tuning presets and an advanced seek bar. Curve values are stored as
 * floats in the unit square, as sub-items of AdvancedTuningData. The drag helper opens the curve
 * screen, resets the curve to a straight line and touches near the first point. It then moves to a
 * target that depends on the view size and returns the stored property.
 */
package com.samsung.android.app.fentavex.v2.ui.gesture

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.RadioButton
import androidx.appcompat.widget.SeslSeekBar
import androidx.appcompat.widget.SeslSwitchBar
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.ShadowDisplayContextImpl
import com.samsung.android.app.fentavex.v2.PlugInPropertyDataSource
import com.samsung.android.app.fentavex.v2.ui.apps.NoWallpaperShadow
import com.sec.android.app.launcher.plugins.v2.GesturePlugin
import com.sec.android.app.launcher.plugins.v2.V2Plugin
import java.time.Duration
import kotlin.reflect.KClass
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer

@RunWith(RobolectricTestRunner::class)
class GestureSettingsTest {

    @Test
    fun masterSwitchIsStoredAndSensitivityRowOpensItsScreen() {
        // Each test builds its own screen and reads through the shared data source, so values
        // saved by one screen are visible from any context.
        val activity = Robolectric.buildActivity(GestureActivity::class.java).setup().get()
        activity.findViewById<SeslSwitchBar>(R.id.main_switch).isChecked = true
        assertEquals(true, PlugInPropertyDataSource.getInstance(activity)[GesturePlugin.Property.GestureSettings()].boolean)

        val fragment = activity.supportFragmentManager.findFragmentById(R.id.gesture_settings) as PreferenceFragmentCompat
        fragment.findPreference<Preference>("pref_show_gesture_sensitivity")!!.performClick()
        assertEquals(GestureSensitivityActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    /**
     * toX and toY map the square side length to a touch position. This lets each test set its
     * target as a fraction of the view rather than in fixed pixels.
     */
    private fun dragFirstPoint(toX: (Float) -> Float, toY: (Float) -> Float): V2Plugin.BaseProperty {
        val activity = Robolectric.buildActivity(HomeCubicBezierActivity::class.java).setup().get()
        val view = activity.findViewById<CubicBezierControlView>(R.id.cubic_bezier_control_view)
        // The curve is reset to (0,0)-(1,1), so the first control point starts at the bottom-left
        // corner of the square.
        view.updateCubicBezierCurve(0f, 0f, 1f, 1f)
        val size = view.layoutParams.width.toFloat()
        fun touch(action: Int, x: Float, y: Float) =
            view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0))
        // The touch lands one pixel inside the bottom-left corner, where the reset first point
        // lies. This assumes y grows downward on screen but upward in curve space.
        touch(MotionEvent.ACTION_DOWN, 1f, size - 1f)
        touch(MotionEvent.ACTION_MOVE, toX(size), toY(size))
        touch(MotionEvent.ACTION_UP, toX(size), toY(size))
        return PlugInPropertyDataSource.getInstance(activity)[GesturePlugin.Property.AdvancedTuningData()]
    }

    /**
     * Reads a float sub-item by the class name of its property type, and fails with "!!" if it is
     * absent.
     */
    private fun V2Plugin.BaseProperty.point(kind: KClass<out V2Plugin.BaseProperty>) = findSubItem(kind.qualifiedName)!!.float

    @Test
    fun draggingAControlPointStoresTheCurve() {
        // A target of (size/2, size/4) is half-way across and a quarter down. Flipping y gives 1 -
        // 0.25, so x1 = 0.5 and y1 = 0.75.
        val tuning = dragFirstPoint({ it / 2 }, { it / 4 })
        assertEquals(0.5f, tuning.point(GesturePlugin.Property.AdvancedTuningData.HomeInterpolatorX1::class))
        assertEquals(0.75f, tuning.point(GesturePlugin.Property.AdvancedTuningData.HomeInterpolatorY1::class))
    }

    @Test
    fun aPointDraggedOutOfTheSquareStopsAtItsEdge() {
        // A target of (size+200, -200) lies right of and above the square. x clamps to 1, and y,
        // flipped to 1 + 200/size, also clamps to 1.
        val tuning = dragFirstPoint({ it + 200 }, { -200f })
        assertEquals(1f, tuning.point(GesturePlugin.Property.AdvancedTuningData.HomeInterpolatorX1::class))
        assertEquals(1f, tuning.point(GesturePlugin.Property.AdvancedTuningData.HomeInterpolatorY1::class))
    }

    @Test
    fun choosingATuningPresetStoresIt() {
        val activity = Robolectric.buildActivity(GestureTuningActivity::class.java).setup().get()
        activity.findViewById<SeslSwitchBar>(R.id.switch_bar).isChecked = true
        // The third preset button is stored as type 2, read back as an int sub-item with the
        // switch also on.
        activity.findViewById<RadioButton>(R.id.preset_3_radio_button).performClick()

        val tuning = PlugInPropertyDataSource.getInstance(activity)[GesturePlugin.Property.GestureTuning()]
        assertEquals(true, tuning.boolean)
        assertEquals(2, tuning.findSubItem(GesturePlugin.Property.GestureTuning.Type::class.qualifiedName)!!.int)
    }

    @Test
    @Config(shadows = [NoWallpaperShadow::class, ShadowDisplayContextImpl::class])
    fun draggingAnAdvancedSliderStoresItsValue() {
        // While the choreographer is paused, looping preview animations do not schedule frames
        // forever, so idling the looper can return.
        ShadowChoreographer.setPaused(true) // the previews loop their animations for as long as the screen shows
        val activity = Robolectric.buildActivity(GestureAdvancedTuningActivity::class.java).setup().get()
        // Idling 50 ms lets the layout pass give the seek bar a real width and height before they
        // are used as touch coordinates.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        val bar = activity.findViewById<SeslSeekBar>(R.id.icon_move_damping_x_seek_bar)
        fun touch(action: Int, x: Float) =
            bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, bar.height / 2f, 0))
        // Pressing and releasing at the bar's full width, at its vertical centre, moves the thumb
        // to the maximum, which is stored as 1.
        touch(MotionEvent.ACTION_DOWN, bar.width.toFloat())
        touch(MotionEvent.ACTION_UP, bar.width.toFloat())

        val tuning = PlugInPropertyDataSource.getInstance(activity)[GesturePlugin.Property.AdvancedTuningData()]
        assertEquals(1f, tuning.point(GesturePlugin.Property.AdvancedTuningData.IconMoveDampingX::class))
    }
}
