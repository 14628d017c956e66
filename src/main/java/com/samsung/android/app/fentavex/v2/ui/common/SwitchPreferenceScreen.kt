/*
 * Shows a switch preference screen whose title is dimmed and whose row stops being clickable while
 * a stored flag is off. updateTitle only stores the flag, so the change shows at the next bind.
 */
package com.samsung.android.app.fentavex.v2.ui.common

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView

import androidx.preference.PreferenceViewHolder
import androidx.preference.SeslSwitchPreferenceScreen

class SwitchPreferenceScreen @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    SeslSwitchPreferenceScreen(context, attrs, defStyleAttr) {

    private var titleView: TextView? = null
    private var enabled = true

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // This runs on every bind. With the flag off, the title gets 0.4 alpha and the view four
        // parents above it, if it is a ViewGroup, is made unclickable.
        titleView = holder.findViewById(android.R.id.title) as? TextView
        titleView?.apply {
            alpha = if (enabled) ENABLED_ALPHA else DISABLED_ALPHA
        }
        (titleView?.parent?.parent?.parent?.parent as? ViewGroup)?.isClickable = enabled
    }

    fun updateTitle(enabled: Boolean) {
        this.enabled = enabled
    }

    companion object {
        private const val ENABLED_ALPHA = 1f
        private const val DISABLED_ALPHA = 0.4f
    }
}
