/*
 * Returns the Application of the current process's ActivityThread through a single static call.
 */
package com.android.systemui.shared.launcher;

import android.app.ActivityThread;
import android.app.Application;

public class ActivityThreadCompat {
    public static Application getApplication() {
        return ActivityThread.currentActivityThread().getApplication();
    }
}
