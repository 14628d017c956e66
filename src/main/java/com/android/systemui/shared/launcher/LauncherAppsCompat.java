/*
 * Static helpers over LauncherApps: one gets a main-activity launch PendingIntent, the other wraps
 * a package's app usage limit.
 */
package com.android.systemui.shared.launcher;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.pm.LauncherApps;
import android.os.Bundle;
import android.os.UserHandle;

public class LauncherAppsCompat {
    public static PendingIntent getMainActivityLaunchIntent(LauncherApps launcherApps, ComponentName component,
            Bundle startActivityOptions, UserHandle user) {
        return launcherApps.getMainActivityLaunchIntent(component, startActivityOptions, user);
    }

    public static AppUsageLimitCompat getAppUsageLimit(LauncherApps launcherApps, String packageName,
            UserHandle user) {
        LauncherApps.AppUsageLimit wrappee = launcherApps.getAppUsageLimit(packageName, user);
        // A null limit from LauncherApps is returned as null rather than wrapped, so callers must
        // check for it.
        if (wrappee != null) {
            return new AppUsageLimitCompat(wrappee);
        }
        return null;
    }
}
