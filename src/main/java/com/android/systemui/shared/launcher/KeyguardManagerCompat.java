/*
 * Answers per-user device lock queries through a KeyguardManager that is fetched once from the
 * given Context in the constructor and reused for every later call.
 */
package com.android.systemui.shared.launcher;

import android.annotation.NonNull;
import android.app.KeyguardManager;
import android.content.Context;

public class KeyguardManagerCompat {
    private final KeyguardManager mKeyguardManager;

    public KeyguardManagerCompat(@NonNull Context context) {
        mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    }

    public boolean isDeviceLocked(int userId) {
        return mKeyguardManager.isDeviceLocked(userId);
    }
}
