/*
 * Exposes the Controls version and feature checks, creating a fresh ControlsManager for each call
 * and returning its answer unchanged.
 */
package com.android.systemui.shared.controls;

import android.service.controls.ControlsManager;

/** @hide */
public class ControlsManagerWrapper {

    public ControlsManagerWrapper() {}

    /**
     * Get Controls version
     */
    public int getVersion() {
        return new ControlsManager().getVersion();
    }

    /**
     * Check feature for Controls
     */
    public boolean hasFeature(String feature) {
        return new ControlsManager().hasFeature(feature);
    }

}
