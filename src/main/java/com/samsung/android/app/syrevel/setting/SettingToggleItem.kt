/*
 * Shows one stored setting as a row with a title, an optional subtitle label picked from a string
 * array, and a switch. After inflation ButterKnife binds the child views, and both the row and the
 * switch send clicks to onClick. bindItem must run before updateState or onClick, because
 * settingType and stringArray are lateinit. State is read from TaskChangerSettings. A click writes
 * the new 0/1 state back, forwards suggested-apps changes to FentavexProvider, redraws the row and
 * then reports to callback.
 */
package com.samsung.android.app.syrevel.setting

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.provider.Settings
import android.transition.ChangeBounds
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import prefs.TaskChangerSettings

import butterknife.BindView
import butterknife.ButterKnife

import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.common.FentavexProvider

import app.syrevel.layout.ActivityLauncher
import app.syrevel.layout.SettingKey

import callback.IntCallback

@SuppressLint("NonConstantResourceId")
class SettingToggleItem(context: Context, attr: AttributeSet) : LinearLayout(context, attr), View.OnClickListener {
    @BindView(R.id.setting_item_toggle_wrapper_v) lateinit var wrapperView: View
    @BindView(R.id.setting_item_toggle_divider) lateinit var settingDivider: View
    @BindView(R.id.setting_item_toggle_title_v) lateinit var titleView: TextView
    @BindView(R.id.setting_item_toggle_sub_title_v) lateinit var subTitleView: TextView
    @BindView(R.id.divider) lateinit var divider: View
    @BindView(R.id.setting_item_toggle_switch_v) lateinit var switchView: SwitchCompat

    var callback: IntCallback? = null
    lateinit var settingType: SettingKey
    lateinit var stringArray: Array<String>
    var clickRunnable: Runnable? = null

    fun hideSubTitle() {
        subTitleView.visibility = GONE
    }

    fun setItem(settingType: SettingKey, titleStringId: Int, stringArray: Array<String>) {
        bindItem(settingType, titleStringId, stringArray, null)
    }

    /**
     * Without a launcher the divider is hidden, and a row click toggles the switch instead of
     * running clickRunnable.
     */
    fun bindItem(settingType: SettingKey, titleStringId: Int, stringArray: Array<String>, clickRunnable: ActivityLauncher?) {
        this.settingType = settingType
        this.stringArray = stringArray
        titleView.setText(titleStringId)
        this.clickRunnable = clickRunnable
        if (clickRunnable == null) {
            settingDivider.visibility = GONE
        }
        updateState(TaskChangerSettings.getInstance(context).getState(settingType))
    }

    fun refresh() {
        // A row that bindItem has not set up (every row, for a non-owner user) has no state to show.
        if (!::settingType.isInitialized) return
        updateState(TaskChangerSettings.getInstance(context).getState(settingType))
    }

    fun updateState(state: Int) {
        var enableState = state
        val maxValue = -1
        // Any state below -1 is raised to -1, and -1 leaves the row untouched; for example -5
        // becomes -1 and returns here.
        if (enableState < maxValue) enableState = maxValue
        if (enableState == maxValue) return
        // Suggested apps state is read from secure settings and mirrored into the shared preferences
        if (settingType == SettingKey.KEY_SUGGESTED_APPS) {
            // For suggested apps the secure setting overrides the passed state, defaulting to 1
            // when unset. The shared preference is written only when it disagrees.
            enableState = Settings.Secure.getInt(context.contentResolver, "task_changer_key_suggested_apps", 1)
            val sharedPref = context.getSharedPreferences("com.samsung.android.app.fentavex_preferences", Context.MODE_PRIVATE)
            val suggested = enableState == 1
            if (suggested != sharedPref.getBoolean("task_changer_suggested_apps", true)) {
                sharedPref.edit().putBoolean("task_changer_suggested_apps", suggested).apply()
            }
        }

        // Clamp the state to the last available label
        var toSet = stringArray.size - 1
        // With 2 labels toSet starts at 1: state 0 picks label 0, while state 3 is capped to label
        // 1.
        if (enableState <= toSet) toSet = enableState

        // If hideSubTitle was called, the label replaces the title text set by bindItem.
        if (subTitleView.visibility == VISIBLE) {
            subTitleView.text = stringArray[toSet]
            subTitleView.setTextColor(Color.GRAY)
        } else {
            titleView.text = stringArray[toSet]
        }
        // Only exactly 1 checks the switch, so a state of 2 shows its label but stays unchecked.
        switchView.isChecked = enableState == 1
    }

    override fun onClick(v: View) {
        // A row click runs the launcher if there is one. Otherwise it toggles the switch and falls
        // through to save the toggled value.
        if (v != switchView) {
            if (clickRunnable != null) {
                clickRunnable?.run()
                return
            }
            switchView.performClick()
        }
        val newState = if (switchView.isChecked) 1 else 0
        TaskChangerSettings.getInstance(context).setState(settingType, newState)
        if (settingType == SettingKey.KEY_SUGGESTED_APPS) {
            val extra = Bundle()
            extra.putBoolean("task_changer_suggested_apps", switchView.isChecked)
            val resolver = context.contentResolver
            val settingUri = FentavexProvider.SETTING_URI
            // Passes the new value to the provider, then notifies observers of SETTING_URI so they
            // reload.
            resolver.call(settingUri, "pref_key_task_changer", null as String?, extra)
            context.contentResolver.notifyChange(settingUri, null)
        }
        updateState(newState)

        // Animates bounds changes from the new label across the whole root view for 200 ms.
        TransitionManager.beginDelayedTransition(rootView as ViewGroup, ChangeBounds().apply {
            duration = 200L
        })

        // Runs last, after the state is stored and shown.
        callback?.invoke(newState)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        ButterKnife.bind(this, this)
        setOnClickListener(this)
        switchView.setOnClickListener(this)
    }

    override fun setEnabled(enabled: Boolean) {
        // The switch is disabled along with the row, so neither takes input.
        switchView.isEnabled = enabled
        super.setEnabled(enabled)
    }
}
