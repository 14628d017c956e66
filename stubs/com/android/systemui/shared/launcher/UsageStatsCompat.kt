// Stands in for the SystemUI-shared launcher UsageStatsCompat: the launch count of a usage-stats record, read from
// the hidden AOSP field.
package com.android.systemui.shared.launcher

import android.app.usage.UsageStats

object UsageStatsCompat {
    @JvmStatic
    fun getAppLaunchCount(usageStats: UsageStats): Int = usageStats.mAppLaunchCount
}
