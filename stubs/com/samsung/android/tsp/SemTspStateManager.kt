// Stands in for the vendor platform's SemTspStateManager (touch-panel firmware settings). No touch-panel firmware is
// reachable here: the dead zone last asked for is only held as state.
package com.samsung.android.tsp

import android.os.Bundle
import android.view.View

object SemTspStateManager {
    var deadZone: Bundle? = null
        private set

    @JvmStatic
    fun setDeadZone(view: View, bundle: Bundle?) {
        deadZone = bundle
    }
}
