/*
 * Hands out the shared ArgbEvaluator instance from the platform's getInstance.
 */
package com.android.systemui.shared.launcher;

import android.animation.ArgbEvaluator;

public class ArgbEvaluatorCompat {
    public static ArgbEvaluator getInstance() {
        return ArgbEvaluator.getInstance();
    }
}
