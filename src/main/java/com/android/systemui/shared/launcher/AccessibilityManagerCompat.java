/*
 * Forwards system action registration and removal to the AccessibilityManager given at
 * construction.
 */
package com.android.systemui.shared.launcher;

import android.annotation.NonNull;
import android.app.RemoteAction;
import android.view.accessibility.AccessibilityManager;

public class AccessibilityManagerCompat {
    private final AccessibilityManager mWrapper;

    public AccessibilityManagerCompat(AccessibilityManager wrapper) {
        mWrapper = wrapper;
    }

    /**
     * To remove the action later, pass this same id to unregisterSystemAction.
     */
    public void registerSystemAction(@NonNull RemoteAction action, int actionId) {
        mWrapper.registerSystemAction(action, actionId);
    }

    public void unregisterSystemAction(int actionId) {
        mWrapper.unregisterSystemAction(actionId);
    }
}
