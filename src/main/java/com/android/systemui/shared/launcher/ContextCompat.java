/*
 * Returns the IApplicationThread of the given Context by calling its getIApplicationThread method.
 */
package com.android.systemui.shared.launcher;

import android.app.IApplicationThread;
import android.content.Context;

public class ContextCompat {
    public static IApplicationThread getIApplicationThread(Context context) {
        return context.getIApplicationThread();
    }
}
