// Stands in for the vendor platform's EngineeringModeManager (engineering-mode service). The service does not exist
// here, so the manager never connects and no mode has a status.
package com.samsung.android.service.EngineeringMode

import android.content.Context

class EngineeringModeManager(context: Context) {
    val isConnected: Boolean = false

    fun getStatus(mode: Int): Int = -1
}
