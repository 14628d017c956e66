/*
 * Passes a view and an optional bundle to SemTspStateManager.setDeadZone without any other
 * handling.
 */
package com.cyrerel.ui.common.wrapper

import android.os.Bundle
import android.view.View
import com.samsung.android.tsp.SemTspStateManager

object TspStateManagerWrapper {
    fun setDeadZone(view: View, bundle: Bundle?) {
        SemTspStateManager.setDeadZone(view, bundle)
    }
}
