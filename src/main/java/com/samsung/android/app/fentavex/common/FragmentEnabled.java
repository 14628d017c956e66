/*
 * Callback that tells a screen its feature was enabled or disabled.
 */
package com.samsung.android.app.fentavex.common;

public interface FragmentEnabled {
    void onChanged(boolean isEnabled);
}
