// Stands in for the vendor platform's SemDualAppManager (dual messenger). The dual-app user id range is the
// vendor's (95..99); no package is on the vendor's allow list here.
package com.samsung.android.app

import android.content.Context

class SemDualAppManager private constructor(val isSupported: Boolean) {
    companion object {
        private const val DUAL_APP_ID_FIRST = 95
        private const val DUAL_APP_ID_LAST = 99

        @JvmStatic
        fun getInstance(context: Context): SemDualAppManager = SemDualAppManager(false)

        @JvmStatic
        fun isDualAppId(userId: Int): Boolean = userId in DUAL_APP_ID_FIRST..DUAL_APP_ID_LAST

        @JvmStatic
        fun isInstalledWhitelistedPackage(packageName: String): Boolean = false
    }
}
