/*
 * On attach, the first SwitchCompat among this row's direct children is synced with
 * minusOnePageEnabled and then writes every toggle back to it.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.children
import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.di.SingletonEntryPoint
import dagger.hilt.EntryPoints

/**
 * The row above the minus-one edit page whose switch turns the minus-one page on or off.
 */
class MinusOneSwitch(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val minusOnePageUtils by lazy {
        EntryPoints.get(context.getHomeAppContext(), SingletonEntryPoint::class.java).minusOnePageUtils
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Only direct children are searched. A switch nested deeper is not found, and the row then
        // does nothing.
        children.filterIsInstance<SwitchCompat>().firstOrNull()?.apply {
            // isChecked is set before the listener is attached, so this sync does not write the
            // same value back to the setting.
            isChecked = minusOnePageUtils.minusOnePageEnabled
            setOnCheckedChangeListener { _, checked -> minusOnePageUtils.minusOnePageEnabled = checked }
        }
    }
}
