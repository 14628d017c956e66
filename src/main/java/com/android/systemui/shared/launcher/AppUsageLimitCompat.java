/*
 * Wraps a LauncherApps.AppUsageLimit and passes through its total limit and remaining usage;
 * LauncherAppsCompat.getAppUsageLimit creates one only for a non-null limit.
 */
package com.android.systemui.shared.launcher;

import android.content.pm.LauncherApps;

public class AppUsageLimitCompat {
    private final LauncherApps.AppUsageLimit mWrapper;

    public AppUsageLimitCompat(LauncherApps.AppUsageLimit wrapper) {
        mWrapper = wrapper;
    }

    public long getTotalUsageLimit() {
        return mWrapper.getTotalUsageLimit();
    }

    public long getUsageRemaining() {
        return mWrapper.getUsageRemaining();
    }
}
