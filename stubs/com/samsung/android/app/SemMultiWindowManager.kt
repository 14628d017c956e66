// Stands in for the vendor platform's SemMultiWindowManager: the supported and current multi-window modes, as far as
// AOSP tells them (resizeable activities support split screen and freeform; no split is active here).
package com.samsung.android.app

import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo

class SemMultiWindowManager {
    val mode: Int get() = 0

    fun getSupportedModes(info: ResolveInfo): Int =
        if (info.activityInfo.resizeMode != ActivityInfo.RESIZE_MODE_UNRESIZEABLE) MULTI_WINDOW_MODE_SPLIT or MULTI_WINDOW_MODE_FREEFORM else 0

    companion object {
        const val MULTI_WINDOW_MODE_FREEFORM = 1
        const val MULTI_WINDOW_MODE_SPLIT = 2
    }
}
