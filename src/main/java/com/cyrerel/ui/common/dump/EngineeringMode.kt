/*
 * Returns true only when the engineering mode manager is connected and reports status 1 for
 * MODE_ALLOW_GET_GA_SCREENSHOT; otherwise it returns false.
 */
package com.cyrerel.ui.common.dump

import android.content.Context
import com.samsung.android.service.EngineeringMode.EngineeringModeManager

object EngineeringMode {

    const val GOOGLE_APPROVAL_KEY = "--google"
    private const val MODE_ALLOW_GET_GA_SCREENSHOT = 49

    fun isAllowed(context: Context): Boolean {
        val em = EngineeringModeManager(context)
        if (em.isConnected) {
            val status = em.getStatus(MODE_ALLOW_GET_GA_SCREENSHOT)
            if (status == 1)
                return true
        }
        return false
    }
}
