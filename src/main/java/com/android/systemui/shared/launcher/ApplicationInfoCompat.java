/*
 * Wraps one ApplicationInfo and reports whether it belongs to an instant app by calling its
 * isInstantApp method.
 */
package com.android.systemui.shared.launcher;

import android.content.pm.ApplicationInfo;

public class ApplicationInfoCompat {
    private final ApplicationInfo mWrapper;

    public ApplicationInfoCompat(ApplicationInfo wrapper) {
        mWrapper = wrapper;
    }

    public boolean isInstantApp() {
        return mWrapper.isInstantApp();
    }
}
