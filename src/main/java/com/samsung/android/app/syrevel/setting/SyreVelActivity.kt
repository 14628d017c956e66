/*
 * Runs a settings screen whose rows are toggle items, each bound to a setting key and given a
 * writer callback for its changes. onCreate loads the shared TaskChangerSettings instance,
 * registers this activity as a listener for four keys, binds views through ButterKnife and wires
 * every row; onDestroy removes the listener and releases the settings. The master plugin toggle
 * enables or disables the rows, the stored layout type picks which detail rows are shown, and a
 * launcher version check decides whether the overlay-window row appears. Setting changes arrive
 * through onSettingChanged, which re-runs the matching enable or visibility pass, and onResume
 * refreshes the rows of the current layout.
 */
package com.samsung.android.app.syrevel.setting

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.UserHandle
import android.transition.ChangeBounds
import android.transition.Fade
import android.transition.TransitionManager
import android.transition.TransitionSet
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import butterknife.BindView
import butterknife.ButterKnife
import com.bumptech.glide.c_2
import com.bumptech.glide.d_2
import com.samsung.android.app.fentavex.R
import common.BaseActivity
import common.TaskChangerSettings
import logging.Logger
import app.syrevel.layout.ActivityLauncher
import app.syrevel.layout.SettingKey
import app.syrevel.layout.SettingKey.KEY_APP_LABEL
import app.syrevel.layout.SettingKey.KEY_CENTER_RUNNING_TASK
import app.syrevel.layout.SettingKey.KEY_CIRCULAR_LIST
import app.syrevel.layout.SettingKey.KEY_GESTURE_IN_FULL_SCREEN
import app.syrevel.layout.SettingKey.KEY_GESTURE_OVERLAY_WINDOW_EXPANDED
import app.syrevel.layout.SettingKey.KEY_GESTURE_SENSITIVITY_SETTING
import app.syrevel.layout.SettingKey.KEY_LAYOUT_TYPE
import app.syrevel.layout.SettingKey.KEY_MINI_MODE
import app.syrevel.layout.SettingKey.KEY_QUICK_SWITCH
import app.syrevel.layout.SettingKey.KEY_SEARCH_BAR
import app.syrevel.layout.SettingKey.KEY_SUGGESTED_APPS
import app.syrevel.layout.SettingKey.KEY_TOGGLE_PLUGIN
import app.syrevel.layout.SettingTypeCallback
import app.syrevel.layout.SettingWriter
import app.evnonor.ui.SelectAppCallback
import app.fentavex.ui.LauncherVersionUtil

/**
 * Implements SettingTypeCallback so TaskChangerSettings can report changes here; the lateinit view
 * fields below are set only by ButterKnife.bind, so no code may read them before that call.
 */
@SuppressLint("NonConstantResourceId")
class SyreVelActivity : BaseActivity(), SettingTypeCallback {

    @BindView(R.id.nested_setting_scroll_v)
    lateinit var nestedScrollView: NestedScrollView

    @BindView(R.id.setting_content_v)
    lateinit var settingCotentView: ViewGroup

    @BindView(R.id.setting_detail_settings_v)
    lateinit var detailSettingsView: ViewGroup

    @BindView(R.id.setting_gesture_settings_v)
    lateinit var gestureSettingsView: ViewGroup

    /**
     * Master toggle; setSettingsEnabled keeps its switch checked state equal to the enabled state
     * it applies to the other rows.
     */
    @BindView(R.id.setting_item_toggle_connnection_v)
    lateinit var itemToggle: SettingToggleItem

    /**
     * Row for KEY_LAYOUT_TYPE, whose stored value selects which detail row ids are shown and
     * refreshed.
     */
    @BindView(R.id.setting_item_layout_type_v)
    lateinit var layoutType: SettingLayoutTypeItem

    /**
     * Header for the detail group, shown only while at least one detail row is visible.
     */
    @BindView(R.id.setting_detail_sub_title)
    lateinit var detailSettingSubTitleView: LinearLayout

    @BindView(R.id.setting_gesture_sub_title)
    lateinit var gestureSettingSubTitleView: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.task_changer_activity_setting)

        Logger.log("hash=${hashCode()}")
        supportActionBar?.let {
            it.setDisplayShowTitleEnabled(false)
            it.setDisplayHomeAsUpEnabled(true)
            it.title = title
        }

        // Any calling user id other than ZERO takes a reduced path: views are bound only so they
        // can be disabled, the master toggle is made inert, and the method returns before settings
        // are loaded or the listener is registered.
        val userId = UserHandle.semGetCallingUserId()
        if (userId != ZERO) {
            Logger.log("is not owner user.")
            ButterKnife.bind(this)
            setSettingsEnabled(false)
            itemToggle.apply {
                isEnabled = false
                isClickable = false
                isFocusable = false
            }
            return
        }

        // Loading comes before the rows are set up and before refreshSettingsVisibility reads
        // KEY_TOGGLE_PLUGIN and KEY_LAYOUT_TYPE at the end of onCreate.
        TaskChangerSettings.getInstance(this).load()
        // onSettingChanged reacts to these keys; the listener is removed again in onDestroy.
        TaskChangerSettings.getInstance(this).addListener(
            this,
            KEY_TOGGLE_PLUGIN,
            KEY_LAYOUT_TYPE,
            KEY_QUICK_SWITCH,
            KEY_GESTURE_SENSITIVITY_SETTING
        )

        c_2.h(applicationContext)

        // Binding has to follow setContentView, which creates the views, and precede the first use
        // of any lateinit field below.
        ButterKnife.bind(this)

        nestedScrollView.run {
            val mask = 15
            semSetRoundedCorners(mask)
            semSetRoundedCornerColor(mask, getColor(R.color.setting_coordinator_bg))
        }

        window.decorView.run {
            semSetRoundedCorners(15)
        }

        itemToggle.run {
            hideSubTitle()
            c_2.A(findViewById<View>(R.id.divider))
            setItem(KEY_TOGGLE_PLUGIN, R.string.toggle_plugin_connection_on,
                arrayOf(
                    getString(R.string.toggle_plugin_connection_off),
                    getString(R.string.toggle_plugin_connection_on)
                )
            )
            callback = SelectAppCallback(this@SyreVelActivity, 1)
        }

        settingCotentView.setClipToOutline(true)
        detailSettingsView.setClipToOutline(true)
        gestureSettingsView.setClipToOutline(true)

        // layoutType reads and writes KEY_LAYOUT_TYPE; onResume calls its refresh so the row shows
        // the stored value.
        layoutType.bind(SettingKey.KEY_LAYOUT_TYPE)

        findViewById<SettingToggleItem>(R.id.setting_detail_item_mini_mode).run {
            setItem(
                KEY_MINI_MODE,
                R.string.pref_mini_mode,
                this@SyreVelActivity.resources.getStringArray(R.array.pref_mini_mode_sub_title)
            )
            callback = SettingWriter.MINI_MODE
        }

        findViewById<SettingToggleItem>(R.id.setting_detail_item_circular_list).run {
            setItem(
                KEY_CIRCULAR_LIST,
                R.string.pref_circular_list_title,
                this@SyreVelActivity.resources.getStringArray(R.array.pref_circular_list_sub_title)
            )
            callback = SettingWriter.CIRCULAR_LIST
        }

        findViewById<SettingToggleItem>(R.id.setting_detail_item_center_running_task_v).run {
            setItem(
                KEY_CENTER_RUNNING_TASK,
                R.string.pref_center_running_task_title,
                this@SyreVelActivity.resources.getStringArray(R.array.pref_center_running_task_sub_title)
            )
            callback = SettingWriter.CENTER_RUNNING_TASK
        }

        findViewById<SettingToggleItem>(R.id.setting_detail_item_quick_switch).run {
            // Unlike the setItem rows, quick switch is wired with bindItem and an
            // ActivityLauncher; gesture sensitivity below does the same with the value 1.
            bindItem(
                KEY_QUICK_SWITCH,
                R.string.pref_show_gesture_quick_switch,
                this@SyreVelActivity.resources.getStringArray(R.array.pref_show_gesture_quick_switch_sub_title),
                ActivityLauncher(this@SyreVelActivity, 0)
            )
            callback = SettingWriter.QUICK_SWITCH
        }

        findViewById<SettingToggleItem>(R.id.setting_detail_item_label_icon).run {
            setItem(
                KEY_APP_LABEL,
                R.string.pref_show_app_label,
                this@SyreVelActivity.resources.getStringArray(R.array.pref_show_show_app_label_sub_title)
            )
            callback = SettingWriter.APP_LABEL
        }

        findViewById<SettingToggleItem>(R.id.setting_detail_item_search_bar).run {
            setItem(
                KEY_SEARCH_BAR,
                R.string.pref_show_search_bar,
                this@SyreVelActivity.resources.getStringArray(R.array.pref_show_search_bar_sub_title)
            )
            callback = SettingWriter.SEARCH_BAR
        }

        findViewById<SettingToggleItem>(R.id.setting_detail_item_suggested_apps).run {
            setItem(
                KEY_SUGGESTED_APPS,
                R.string.pref_show_suggested_apps,
                this@SyreVelActivity.resources.getStringArray(R.array.pref_show_suggested_apps_sub_title)
            )
            callback = SettingWriter.SUGGESTED_APPS
        }

        findViewById<SettingToggleItem>(R.id.setting_detail_item_gesture_in_full_screen).run {
            setItem(
                KEY_GESTURE_IN_FULL_SCREEN,
                R.string.pref_show_gesture_in_full_screen,
                this@SyreVelActivity.resources.getStringArray(R.array.pref_show_gesture_in_full_screen_sub_title)
            )
            callback = SettingWriter.GESTURE_IN_FULL_SCREEN
        }

        findViewById<SettingToggleItem>(R.id.setting_detail_item_gesture_overlay_window_expanded).run {
            setItem(
                KEY_GESTURE_OVERLAY_WINDOW_EXPANDED,
                R.string.pref_show_gesture_overlay_window_expanded,
                this@SyreVelActivity.resources.getStringArray(R.array.pref_show_gesture_overlay_window_expanded_sub_title)
            )
            callback = SettingWriter.GESTURE_OVERLAY_EXPANDED
        }

        findViewById<SettingToggleItem>(R.id.setting_detail_item_gesture_sensitivity).run {
            bindItem(
                KEY_GESTURE_SENSITIVITY_SETTING,
                R.string.pref_show_gesture_sensitivity,
                this@SyreVelActivity.resources.getStringArray(R.array.pref_show_gesture_sensitivity_sub_title),
                ActivityLauncher(this@SyreVelActivity, 1)
            )
            callback = SettingWriter.GESTURE_SENSITIVITY
        }

        // Runs last, after every row has its key and callback, so the enable pass and both
        // visibility passes work on configured items.
        refreshSettingsVisibility()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener is removed before release so no change callback reaches a destroyed
        // activity.
        TaskChangerSettings.getInstance(this).removeListener(this)
        TaskChangerSettings.getInstance(this).release()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            // Up finishes the activity; the call still falls through to super and its result is
            // returned.
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Restored view state can change row state, so the enabled state and row visibility are
        // re-derived from the stored settings.
        refreshSettingsVisibility()
    }

    override fun onResume() {
        handleResume()
        // Only the rows of the current layout are refreshed, so a change made elsewhere while
        // paused is shown on return.
        val currentLayout = TaskChangerSettings.getInstance(this).getInt(KEY_LAYOUT_TYPE)
        layoutType.refresh()
        // Layout types 1 to 4 each select their own id list; any other value, 0 included, falls
        // back to c_2.b_3.
        val layoutIds = when (currentLayout) {
            1 -> c_2.c_3
            2 -> c_2.d
            3 -> c_2.e
            4 -> c_2.f
            else -> c_2.b_3
        }
        for (id in layoutIds) {
            // The safe call skips ids not present in the container, such as rows removed by
            // updateDetailSettingsVisibility.
            detailSettingsView.findViewById<SettingToggleItem>(id)?.refresh()
        }

        val gestureIds = d_2.x
        for (id in gestureIds) {
            gestureSettingsView.findViewById<SettingToggleItem>(id)?.refresh()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Re-applies the enabled state and both visibility passes when state is saved.
        refreshSettingsVisibility()
    }

    /**
     * Runs the enable pass from KEY_TOGGLE_PLUGIN first, then rebuilds which detail and gesture
     * rows are visible.
     */
    private fun refreshSettingsVisibility() {
        TaskChangerSettings.getInstance(this).run {
            setSettingsEnabled(getBoolean(KEY_TOGGLE_PLUGIN))
        }

        updateDetailSettingsVisibility()
        updateGestureSettingsVisibility()
    }

    private fun updateDetailSettingsVisibility() {
        val transitionSet = TransitionSet()
        transitionSet.addTransition(ChangeBounds())
        transitionSet.addTransition(Fade(Fade.IN))
        transitionSet.addTransition(Fade(Fade.OUT))
        // The transition starts before any visibility change so that the hiding, showing and
        // divider changes in this method animate as one bounds and fade change from the root view.
        TransitionManager.beginDelayedTransition(detailSettingsView.rootView as ViewGroup, transitionSet)

        // Reset step: every child is hidden with its divider shown, so rows of a previously
        // selected layout do not stay visible.
        detailSettingsView.run {
            for (i in 0 until childCount) {
                getChildAt(i).run{
                    findViewById<View>(R.id.divider).visibility = View.VISIBLE
                    visibility = View.GONE
                }
            }
        }

        val currentLayout = TaskChangerSettings.getInstance(this).getInt(KEY_LAYOUT_TYPE)
        val layoutIds = when (currentLayout) {
            1 -> c_2.c_3
            2 -> c_2.d
            3 -> c_2.e
            4 -> c_2.f
            else -> c_2.b_3
        }

        // Counts rows made visible; the header below depends on it.
        var count = 0
        for (id in layoutIds) {
            // Example: on a launcher below 12.1 with a layout listing mini mode, circular list and
            // suggested apps, mini mode and suggested apps are removed and only circular list is
            // shown, giving count 1. Removal is permanent for this activity instance, so later
            // passes and onResume find null for those ids and skip them.
            detailSettingsView.findViewById<View>(id)?.run {
                var needHide = false
                // Mini mode and suggested apps are dropped when the launcher does not support them
                if (!LauncherVersionUtil.isLauncherVersionAtLeast12_1(this@SyreVelActivity) &&
                    (id == R.id.setting_detail_item_mini_mode || id == R.id.setting_detail_item_suggested_apps)
                ) {
                    detailSettingsView.removeView(this)
                    needHide = true
                }
                if (!needHide) {
                    visibility = View.VISIBLE
                    count++
                }
            }
        }

        // The first visible child loses its divider, so dividers only sit between rows: with rows
        // A, B and C visible in that order, only B and C keep theirs.
        detailSettingsView.run {
            for (i in 0 until childCount) {
                if (getChildAt(i).visibility == View.VISIBLE) {
                    getChildAt(i).run {
                        findViewById<View>(R.id.divider).visibility = View.GONE
                    }
                    break
                }
            }
        }

        // With no visible row the detail header is hidden too, so an empty group shows no title.
        detailSettingSubTitleView.visibility = if (count > 0) View.VISIBLE else View.GONE
    }

    private fun updateGestureSettingsVisibility() {
        val transitionSet = TransitionSet()
        transitionSet.addTransition(ChangeBounds())
        transitionSet.addTransition(Fade(Fade.IN))
        transitionSet.addTransition(Fade(Fade.OUT))
        TransitionManager.beginDelayedTransition(gestureSettingsView.rootView as ViewGroup, transitionSet)

        // Same reset as the detail group: all gesture rows hidden, all dividers shown.
        gestureSettingsView.run {
            for (i in 0 until childCount) {
                getChildAt(i).run{
                    findViewById<View>(R.id.divider).visibility = View.VISIBLE
                    visibility = View.GONE
                }
            }
        }

        // Gesture rows come from the single list d_2.x regardless of layout type.
        val gestureIds = d_2.x
        var count = 0
        for (id in gestureIds) {
            // The overlay-window row is skipped, and so stays GONE from the reset, unless the
            // launcher version supports overlay window stacking.
            if (id == R.id.setting_detail_item_gesture_overlay_window_expanded) {
                if (getSupportedOverlayWindowStacking().not()) {
                    continue
                }
            }
            gestureSettingsView.findViewById<View>(id)?.run {
                visibility = View.VISIBLE
                count++
            }
        }

        // Hides the divider of the first visible gesture row, as in the detail group.
        gestureSettingsView.run {
            for (i in 0 until childCount) {
                if (getChildAt(i).visibility == View.VISIBLE) {
                    getChildAt(i).run {
                        findViewById<View>(R.id.divider).visibility = View.GONE
                    }
                    break
                }
            }
        }

        gestureSettingSubTitleView.visibility = if (count > 0) View.VISIBLE else View.GONE
    }

    /**
     * Decides support from the version name of com.sec.android.app.launcher: it must have exactly
     * four dot-separated numeric parts and pass the major and minor/patch/revision checks below;
     * any other result is false.
     */
    private fun getSupportedOverlayWindowStacking(): Boolean {
        val launcherVersion = LauncherVersionUtil.getVersionName(this, "com.sec.android.app.launcher")
        Log.w("n", "Version Name is $launcherVersion")
        if ("INVALID_VERSION" == launcherVersion) {
            return false
        }
        // dropLastWhile removes only trailing empty parts, so "13.1.0.55." still yields four
        // parts; any other count, such as "13.1.0", returns false.
        val splitVersion = launcherVersion.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
        if (splitVersion.isEmpty() || splitVersion.size != 4) {
            return false
        }
        // A non-numeric part makes toInt throw NumberFormatException instead of returning false.
        val major = splitVersion[0].toInt()
        val minor = splitVersion[1].toInt()
        val patch = splitVersion[2].toInt()
        val revision = splitVersion[3].toInt()
        Log.w("n", "major:$major")
        Log.w("n", "minor:$minor")
        Log.w("n", "patch:$patch")
        Log.w("n", "revision:$revision")
        val isVersionBigEnough = if (minor > 0) {
            patch > 0 ||
                    revision >= 55
        } else if (patch >= 3) {
            if (patch < 5) {
                revision >= 7
            } else {
                revision >= 21
            }
        } else {
            false
        }

        if (major < 13 || (major <= 13 && isVersionBigEnough.not())) {
            return false
        }
        return true
    }

    private fun setSettingsEnabled(enabled: Boolean) {
        // The master switch is set to the state being applied, so turning the plugin off also
        // unchecks it.
        itemToggle.switchView.isChecked = enabled
        settingCotentView.isEnabled = enabled
        layoutType.isEnabled = enabled

        // Only direct children of each group are enabled or disabled; the group headers are left
        // as they are.
        detailSettingsView.run {
            for (i in 0 until childCount) {
                getChildAt(i).isEnabled = enabled
            }
        }
        gestureSettingsView.run {
            for (i in 0 until childCount) {
                getChildAt(i).isEnabled = enabled
            }
        }
        // Refresh comes after the checked state is set, so the toggle redraws with the new value.
        itemToggle.refresh()
    }

    override fun onSettingChanged(key: SettingKey) {
        // The stored value is read as a boolean for every key, but only the KEY_TOGGLE_PLUGIN
        // branch uses it.
        val toggle = TaskChangerSettings.getInstance(this).getBoolean(key)
        when(key) {
            KEY_TOGGLE_PLUGIN -> {
                setSettingsEnabled(toggle)
            }
            // A new layout type or quick switch value re-runs the detail pass, which picks rows by
            // the current KEY_LAYOUT_TYPE.
            KEY_LAYOUT_TYPE -> {
                updateDetailSettingsVisibility()
            }
            KEY_QUICK_SWITCH -> {
                updateDetailSettingsVisibility()
            }
            KEY_GESTURE_SENSITIVITY_SETTING -> {
                updateGestureSettingsVisibility()
            }
            KEY_GESTURE_OVERLAY_WINDOW_EXPANDED -> {
                updateGestureSettingsVisibility()
            }
            else -> {

            }
        }
    }

    companion object {
        const val ZERO = 0
    }
}
