/*
 * Lets the user turn a gesture sensitivity setting on or off and choose a size percentage, showing
 * a temporary colored overlay at the bottom of the screen whose height follows the chosen value.
 * The switch saves the on/off flag through propertyDataSource, and the seek bar saves the Size
 * sub-item when a drag ends. Both paths reread the stored flag through getSwitchStatus before
 * drawing. Each preview request goes through addGestureSizePreview, which creates or resizes a
 * single overlay view and restarts a one-second timer whose run() removes it; pause, stop and
 * destroy also remove it.
 */
package com.samsung.android.app.fentavex.v2.ui.gesture

import android.graphics.PixelFormat
import android.graphics.Point
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.widget.SeslSeekBar
import androidx.appcompat.widget.SeslSwitchBar

import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.v2.PlugInPropertyOperator
import com.samsung.android.app.fentavex.v2.ui.common.BaseSubActivity
import com.sec.android.app.launcher.plugins.v2.GesturePlugin
import com.sec.android.app.launcher.plugins.v2.V2Plugin

import kotlin.math.ceil
import com.sec.android.app.launcher.plugins.v2.setValue
import com.sec.android.app.launcher.plugins.v2.getBoolean
import com.sec.android.app.launcher.plugins.v2.getInt
import android.view.semAddExtensionFlags

/**
 * Implements Runnable so the activity itself is the callback posted to the handler for hiding the
 * preview.
 */
class GestureSensitivityActivity : BaseSubActivity(), Runnable {

    private val gestureSensitivity = GesturePlugin.Property.GestureSensitivity()
    private lateinit var handler: Handler
    private lateinit var realSize: Point

    private lateinit var textView: TextView
    private lateinit var seekBar: SeslSeekBar
    private var windowManager: WindowManager? = null
    private var gestureSizePreview: View? = null

    private var maxSize = 0
    private var minSize = 0
    private var progress = 0

    private val switchChangeListener = SeslSwitchBar.OnSwitchChangeListener { _, isChecked ->
        applySwitchState(isChecked)
        seekBar.isEnabled = isChecked
        addGestureSizePreview(realSize.x, getRealGestureSize(progress), Gravity.BOTTOM)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gesture_sensitivity_activity)
        // Loaded before init because init reads both the switch flag and the Size sub-item from
        // this object.
        propertyDataSource.get(gestureSensitivity)
        init()
    }

    override fun onResume() {
        super.onResume()
        propertyDataSource.get(gestureSensitivity)
    }

    private fun init() {
        realSize = Point().apply {
            getSystemService(WindowManager::class.java)
                .defaultDisplay
                .getRealSize(this)
        }

        windowManager = getSystemService(WindowManager::class.java)

        maxSize = resources.getDimensionPixelSize(R.dimen.gesture_sensitivity_max_size)
        minSize = resources.getDimensionPixelSize(R.dimen.gesture_sensitivity_min_size)

        seekBar = findViewById<SeslSeekBar>(R.id.gesture_sensitivity_setting_seek_bar).apply {
            setMode(5)
            // Converts the minimum pixel size into a percentage of the maximum, e.g. min 40 px and
            // max 200 px give a seek bar minimum of 20.
            setMin((minSize * 100) / maxSize)
            setMax(MAX_SIZE)
        }
        val switchStatus = getSwitchStatus()
        seekBar.isEnabled = switchStatus

        val switchBar = findViewById<SeslSwitchBar>(R.id.gesture_sensitivity_setting_switch_bar)
        switchBar.addOnSwitchChangeListener(switchChangeListener)
        switchBar.isChecked = switchStatus

        textView = findViewById<TextView>(R.id.gesture_sensitivity_setting_seek_bar_title).apply {
            // Fixes the label width to the widest text it shows, so the layout does not shift as
            // the digit count changes.
            this.width = ceil(this.paint.measureText("100 %")).toInt()
        }

        // Falls back to MAX_SIZE (100 %) when the Size sub-item is missing or of another type.
        progress = (gestureSensitivity as V2Plugin.BaseProperty)
            .findSubItem(GesturePlugin.Property.GestureSensitivity.Size::class.qualifiedName).let {
                (it as? GesturePlugin.Property.GestureSensitivity.Size)?.getInt() ?: MAX_SIZE
            }
        setText(progress)
        seekBar.progress = progress

        seekBar.setOnSeekBarChangeListener(object : SeslSeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeslSeekBar, progress: Int, fromUser: Boolean) {
                // The preview follows every change, including programmatic ones, but nothing is
                // saved here.
                this@GestureSensitivityActivity.progress = progress
                setText(progress)
                addGestureSizePreview(realSize.x, getRealGestureSize(progress), Gravity.BOTTOM)
            }

            override fun onStartTrackingTouch(seekBar: SeslSeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeslSeekBar) {
                // Persists only when the drag ends, so one save and one analytics event happen per
                // gesture rather than per step.
                updateGestureSensitivity(seekBar.progress)
            }
        })

        addGestureSizePreview(realSize.x, getRealGestureSize(progress), Gravity.BOTTOM)
    }

    // Restarts the timer that hides the preview overlay
    private fun setTimeout() {
        // The handler is created lazily on the main looper the first time a preview is shown.
        if (!::handler.isInitialized) {
            handler = Handler(Looper.getMainLooper())
        }
        handler.apply {
            removeCallbacks(this@GestureSensitivityActivity)
            postDelayed(this@GestureSensitivityActivity, TIMEOUT_MS.toLong())
        }
    }

    override fun run() {
        removeGestureSizePreview()
    }

    private fun setText(value: Int) {
        textView.text = "$value %"
    }

    /**
     * Maps a percentage to pixels against the maximum size, e.g. maxSize 200 px at 50 gives 100
     * px; integer division truncates.
     */
    private fun getRealGestureSize(value: Int) = (maxSize * value) / MAX_SIZE

    private fun updateGestureSensitivity(value: Int) {
        val property =
            (gestureSensitivity as V2Plugin.BaseProperty).findSubItem(GesturePlugin.Property.GestureSensitivity.Size::class.qualifiedName)
        (property as? GesturePlugin.Property.GestureSensitivity.Size)?.apply {
            setValue(value)
            propertyDataSource.save(this as V2Plugin.BaseProperty)
            propertyDataSource.sendAnalyticData(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        removeGestureSizePreview()
    }

    override fun onStop() {
        super.onStop()
        removeGestureSizePreview()
    }

    override fun onPause() {
        super.onPause()
        removeGestureSizePreview()
    }

    /**
     * Used for every preview: x is the full real screen width, y the computed height, position the
     * gravity.
     */
    private fun addGestureSizePreview(x: Int, y: Int, position: Int) {
        if (!getSwitchStatus()) return

        val params = getOverlayWindowParams(x, y, position)

        if (createGestureSizePreview(params)) {
            addGestureSizePreview(params)
        }

        // Runs whether the view was newly added or resized, so the overlay stays visible until one
        // second after the last change.
        setTimeout()
    }

    private fun getOverlayWindowParams(x: Int, y: Int, position: Int) =
        WindowManager.LayoutParams(0, 0, PixelFormat.TRANSLUCENT).apply {
            semAddExtensionFlags(131072)
            type = TYPE_NAVBAR_GESTURE_INTERCEPT_OVERLAY
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
            alpha = 1f
            title = "GestureSizePreview"
            width = x
            height = y
            gravity = position
            // With no inset types, system bars do not shrink the window, so a bottom gravity puts
            // it flush against the screen edge.
            setFitInsetsTypes(0)
        }

    /**
     * Returns true only when a new view was made and still needs adding; an existing view is
     * resized in place instead.
     */
    private fun createGestureSizePreview(params: WindowManager.LayoutParams): Boolean {
        if (gestureSizePreview != null) {
            updateGestureSizePreview(params)
            return false
        }

        gestureSizePreview = View(this).apply {
            setBackgroundColor(getColor(R.color.gesture_sensitivity_preview))
        }

        return true
    }

    private fun updateGestureSizePreview(params: WindowManager.LayoutParams) {
        windowManager?.updateViewLayout(gestureSizePreview, params)
    }

    private fun addGestureSizePreview(params: WindowManager.LayoutParams) {
        // Skips adding a view that is already attached, which addView would not accept twice.
        if (gestureSizePreview?.isAttachedToWindow == true) return
        windowManager?.addView(gestureSizePreview, params)
    }

    /**
     * The guards make repeated calls from the timer and the pause, stop and destroy callbacks
     * harmless; clearing the field makes the next preview build a fresh view.
     */
    private fun removeGestureSizePreview() {
        if (windowManager == null) return
        if (gestureSizePreview == null) return
        if (gestureSizePreview?.isAttachedToWindow == false) return

        windowManager?.removeViewImmediate(gestureSizePreview)
        gestureSizePreview = null
    }

    private fun getSwitchStatus(): Boolean {
        // Reloads on each call so the result reflects a value saved just before, as in the switch
        // listener.
        propertyDataSource.get(gestureSensitivity)
        return gestureSensitivity.getBoolean() ?: false
    }

    private fun applySwitchState(enabled: Boolean) {
        gestureSensitivity.setValue(enabled)
        propertyDataSource.save(gestureSensitivity)
        propertyDataSource.sendAnalyticData(gestureSensitivity)
    }

    companion object {
        /**
         * Serves both as the seek bar maximum and as the divisor in getRealGestureSize.
         */
        private const val MAX_SIZE = 100
        private const val TIMEOUT_MS = 1000

        private const val TYPE_NAVBAR_GESTURE_INTERCEPT_OVERLAY = 2274
    }
}
