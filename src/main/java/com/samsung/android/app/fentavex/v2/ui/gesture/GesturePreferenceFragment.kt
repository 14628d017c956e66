/*
 * Builds a gesture settings screen that binds gesture plugin properties to switch preferences and
 * writes user changes back through a shared property data source. onCreate inflates the preference
 * XML and looks up six switches by key. Each onResume passes four property objects to the data
 * source's get, rebinds every switch's checked state and change listener, then enables or disables
 * all six from the master gesture value. The property objects live as fields, so the listeners
 * save the same instances that were bound.
 */
package com.samsung.android.app.fentavex.v2.ui.gesture

import android.content.Intent
import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SeslSwitchPreferenceScreen
import androidx.preference.SwitchPreferenceCompat
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.v2.PlugInPropertyDataSource
import com.samsung.android.app.fentavex.v2.PlugInPropertyOperator
import com.samsung.android.app.fentavex.v2.ui.MasterSwitchListener
import com.sec.android.app.launcher.plugins.v2.GesturePlugin
import com.sec.android.app.launcher.plugins.v2.V2Plugin
import com.sec.android.app.launcher.plugins.v2.setValue
import com.sec.android.app.launcher.plugins.v2.getBoolean

class GesturePreferenceFragment : PreferenceFragmentCompat(), Preference.OnPreferenceClickListener, MasterSwitchListener {

    companion object {
        private const val PREF_GESTURE_IN_FULLSCREEN = "pref_show_gesture_in_full_screen"
        private const val PREF_GESTURE_OVERLAY_WINDOW = "pref_show_gesture_overlay_window_expanded"
        private const val PREF_GESTURE_HOME_VIBRATION = "pref_show_gesture_home_vibration"
        private const val PREF_GESTURE_SENSITIVITY = "pref_show_gesture_sensitivity"
        private const val PREF_GESTURE_PAY_ZONE = "pref_show_gesture_pay_zone"
        private const val PREF_GESTURE_TUNING = "pref_show_gesture_tuning"
    }

    /**
     * Lazy because requireContext throws while the fragment is detached; its first use comes from
     * onResume after the context check.
     */
    private val propertyDataSource: PlugInPropertyOperator by lazy {
        PlugInPropertyDataSource.getInstance(requireContext())
    }
    private val gestureSettings: GesturePlugin.Property.GestureSettings = GesturePlugin.Property.GestureSettings()
    private val gestureSensitivity: GesturePlugin.Property.GestureSensitivity = GesturePlugin.Property.GestureSensitivity()
    private val gestureMultiFinger: GesturePlugin.Property.MultiFingerGesture = GesturePlugin.Property.MultiFingerGesture()
    private val gestureTuning: GesturePlugin.Property.GestureTuning = GesturePlugin.Property.GestureTuning()

    private var fullscreenGesturePref: SwitchPreferenceCompat? = null
    private var overlayWindowPref: SwitchPreferenceCompat? = null
    private var homeVibrationPref: SwitchPreferenceCompat? = null
    private var sensitivityPref: SeslSwitchPreferenceScreen? = null
    private var payZoneGesturePref: SwitchPreferenceCompat? = null
    private var tuningPref: SeslSwitchPreferenceScreen? = null

    /**
     * Lazy, so it copies the six references on first access and keeps them. It must first be
     * touched after onCreate has assigned them, or it would hold nulls for good. Its first use is
     * onSwitchChanged in onResume.
     */
    private val preferenceList: ArrayList<SwitchPreferenceCompat?> by lazy {
        arrayListOf(fullscreenGesturePref, overlayWindowPref, homeVibrationPref, sensitivityPref, payZoneGesturePref, tuningPref)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Preferences are inflated here rather than in onCreatePreferences, which stays empty.
        // findPreference returns null for a missing key, and every later use of these fields is
        // null-guarded.
        addPreferencesFromResource(R.xml.gesture_preference)

        fullscreenGesturePref = findPreference(PREF_GESTURE_IN_FULLSCREEN)
        overlayWindowPref = findPreference(PREF_GESTURE_OVERLAY_WINDOW)
        homeVibrationPref = findPreference(PREF_GESTURE_HOME_VIBRATION)
        sensitivityPref = findPreference(PREF_GESTURE_SENSITIVITY)
        payZoneGesturePref = findPreference(PREF_GESTURE_PAY_ZONE)
        tuningPref = findPreference(PREF_GESTURE_TUNING)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // do nothing.
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        preferenceScreen.isEnabled = true
    }

    override fun onResume() {
        super.onResume()

        // initProperties reaches propertyDataSource, whose lazy setup needs an attached context.
        if (context == null) {
            return
        }

        initProperties()
        initPreferences()
        // A null master value counts as off, so every switch is disabled.
        onSwitchChanged(gestureSettings.getBoolean() ?: false)
    }

    private fun initProperties(): Unit = with(propertyDataSource) {
        get(gestureSettings)
        get(gestureSensitivity)
        get(gestureMultiFinger)
        get(gestureTuning)
    }

    private fun initPreferences() = with(propertyDataSource) {
        fullscreenGesturePref?.run {
            // Sub-items are looked up by fully qualified class name. If none is found or it has
            // another type, a fresh default instance is bound and later saved instead.
            val subItem = gestureSettings.findSubItem(GesturePlugin.Property.GestureSettings.FullScreenGesture::class.qualifiedName)
            init(fullscreenGesturePref!!, subItem as? GesturePlugin.Property.GestureSettings.FullScreenGesture
                ?: GesturePlugin.Property.GestureSettings.FullScreenGesture())
        }

        overlayWindowPref?.run {
            val subItem = gestureSettings.findSubItem(GesturePlugin.Property.GestureSettings.OverlayWindow::class.qualifiedName)
            init(overlayWindowPref!!, subItem as? GesturePlugin.Property.GestureSettings.OverlayWindow
                ?: GesturePlugin.Property.GestureSettings.OverlayWindow())
        }

        homeVibrationPref?.run {
            val subItem = gestureSettings.findSubItem(GesturePlugin.Property.GestureSettings.HomeVibration::class.qualifiedName)
            init(homeVibrationPref!!, subItem as? GesturePlugin.Property.GestureSettings.HomeVibration
                ?: GesturePlugin.Property.GestureSettings.HomeVibration())
        }

        sensitivityPref?.run {
            // Tapping the row opens the sensitivity screen. Returning true marks the click as
            // handled. This switch is bound to the whole sensitivity property, not to a sub-item.
            sensitivityPref!!.setOnPreferenceClickListener {
                startActivity(Intent(context, GestureSensitivityActivity::class.java))
                true
            }
            init(this, gestureSensitivity)
        }

        payZoneGesturePref?.run {
            val subItem = gestureSettings.findSubItem(GesturePlugin.Property.GestureSettings.PayZoneGesture::class.qualifiedName)
            init(payZoneGesturePref!!, subItem as? GesturePlugin.Property.GestureSettings.PayZoneGesture
                ?: GesturePlugin.Property.GestureSettings.PayZoneGesture())
        }

        tuningPref?.run {
            tuningPref!!.setOnPreferenceClickListener {
                startActivity(Intent(tuningPref!!.context, GestureTuningActivity::class.java))
                true
            }
            init(this, gestureTuning)
        }
    }

    /**
     * The listener applies the value, saves it and sends analytics, in that order. Returning true
     * lets the preference keep its new checked state. Calling this on each resume replaces the
     * previous listener. A null stored value shows as unchecked.
     */
    private fun init(switchPreferenceCompat: SwitchPreferenceCompat, subItem: V2Plugin.BaseProperty) {
        switchPreferenceCompat.setOnPreferenceChangeListener { _, newValue ->
            subItem.setValue(newValue)
            propertyDataSource.save(subItem)
            propertyDataSource.sendAnalyticData(subItem)
            // Turning gesture tuning on switches home vibration off
            if (subItem == gestureTuning && newValue == true) {
                disableHomeVibration()
            }
            true
        }
        switchPreferenceCompat.isChecked = subItem.getBoolean() ?: false
    }

    /**
     * Null entries, from keys missing in the XML, are skipped.
     */
    override fun onSwitchChanged(enabled: Boolean) {
        preferenceList.forEach {
            it?.isEnabled = enabled
        }
    }

    /**
     * Only returns true; the actions for the sensitivity and tuning rows come from the
     * per-preference click listeners set in initPreferences.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        return true
    }

    private fun disableHomeVibration() {
        // Setting isChecked in code does not run the change listener, so the home vibration value
        // is saved and reported explicitly below. It uses the same lookup with a default fallback
        // as the binding.
        homeVibrationPref?.isChecked = false
        val homeVibration = (gestureSettings.findSubItem(GesturePlugin.Property.GestureSettings.HomeVibration::class.qualifiedName)
            as? GesturePlugin.Property.GestureSettings.HomeVibration) ?: GesturePlugin.Property.GestureSettings.HomeVibration()
        homeVibration.setValue(false)
        propertyDataSource.save(homeVibration)
        propertyDataSource.sendAnalyticData(homeVibration)
    }
}
