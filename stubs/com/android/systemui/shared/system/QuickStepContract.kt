// Stands in for AOSP SystemUI-shared's QuickStepContract: window corner radius and rounded-corner support, as the
// AOSP screen decoration utilities report them.
package com.android.systemui.shared.system

import android.content.Context
import android.content.res.Resources
import com.android.internal.policy.ScreenDecorationsUtils

object QuickStepContract {
    @JvmStatic
    fun getWindowCornerRadius(context: Context): Float = ScreenDecorationsUtils.getWindowCornerRadius(context)

    @JvmStatic
    fun supportsRoundedCornersOnWindows(resources: Resources): Boolean =
        ScreenDecorationsUtils.supportsRoundedCornersOnWindows(resources)
}
