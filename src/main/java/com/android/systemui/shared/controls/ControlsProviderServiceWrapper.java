/*
 * Lets a provider service describe its app info through a mutable builder instead of building
 * ControlsProviderInfo itself, and forwards version lookups and add-control requests to the
 * platform. The wrapped service is fixed at construction. The builder supplier is turned into a
 * ControlsProviderInfo supplier, so a builder is built only when the service asks for it.
 */
package com.android.systemui.shared.controls;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.Icon;
import android.service.controls.Control;
import android.service.controls.ControlsManager;
import android.service.controls.ControlsProviderInfo;
import android.service.controls.ControlsProviderService;

import java.util.List;
import java.util.function.Supplier;

/** @hide */
public class ControlsProviderServiceWrapper {
    private final ControlsProviderService mService;

    public ControlsProviderServiceWrapper(ControlsProviderService service) {
        mService = service;
    }

    /** @hide
      * This API is for provider app to specify app info for Control.
      * The supplied builder is built into a ControlsProviderInfo for
      * ControlsProviderService#setControlsProviderInfoSupplier.
      */
    public void setControlsProviderInfoBuilderSupplier(
            Supplier<ControlsProviderInfoBuilder> supplier) {
        // The lambda defers the work: each time the service pulls provider info, supplier.get()
        // runs again and its builder is built into a new ControlsProviderInfo.
        mService.setControlsProviderInfoSupplier(() -> supplier.get().build());
    }

    /** @hide
      * Builder class for ControlsProviderInfo.
      */
    public static class ControlsProviderInfoBuilder {
        /**
         * If a setter is never called, build() gets a null intent, a null icon and auto-remove
         * false.
         */
        private PendingIntent mAppIntent;
        private Icon mIcon;
        private boolean mAutoRemove;

        public ControlsProviderInfoBuilder setAppIntent(PendingIntent appIntent) {
            mAppIntent = appIntent;
            return this;
        }

        public ControlsProviderInfoBuilder setIcon(Icon icon) {
            mIcon = icon;
            return this;
        }

        public ControlsProviderInfoBuilder setAutoRemove(boolean autoRemove) {
            mAutoRemove = autoRemove;
            return this;
        }

        /**
         * Package-private, so outside this package a builder only becomes info through the
         * supplier lambda above.
         */
        ControlsProviderInfo build() {
            return new ControlsProviderInfo(mAppIntent, mIcon, mAutoRemove);
        }
    }

    /**
     * Get Controls version
     */
    public int getVersion() {
        return new ControlsManager().getVersion();
    }

    public static void requestAddControl(Context context, ComponentName componentName,
            Control control, boolean hideSnackbar) {
        ControlsProviderService.requestAddControl(context, componentName, control, hideSnackbar);
    }

    public static void requestAddControls(Context context, ComponentName componentName,
            List<Control> controls, boolean hideSnackbar) {
        ControlsProviderService.requestAddControls(context, componentName,
                controls, hideSnackbar);
    }

}
