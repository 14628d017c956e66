/*
 * Reads a device policy string by key from the manager's resources, with the supplier giving the
 * fallback value.
 */
package com.android.systemui.shared.launcher;

import android.app.admin.DevicePolicyManager;

import java.util.function.Supplier;

public class DevicePolicyManagerCompat {
    public static String getString(DevicePolicyManager devicePolicyManager, String key,
            Supplier<String> defaultValue) {
        return devicePolicyManager.getResources().getString(key, defaultValue);
    }
}
