/*
 * Callback that receives the new state when a master switch is toggled.
 */
package com.samsung.android.app.fentavex.v2.ui

interface MasterSwitchListener {
    fun onSwitchChanged(enabled: Boolean)
}
