/*
 * Supplies FreeGridSharedViewModel objects. Each one is built by passing a DeviceStatusSource,
 * resolved from a single Provider, to the constructor. No fields are injected afterward.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel;

import com.cyrerel.sdk.source.DeviceStatusSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FreeGridSharedViewModel_Factory implements Factory<FreeGridSharedViewModel> {
    private final Provider<DeviceStatusSource> deviceStatusSourceProvider;

    public FreeGridSharedViewModel_Factory(Provider<DeviceStatusSource> deviceStatusSourceProvider) {
        this.deviceStatusSourceProvider = deviceStatusSourceProvider;
    }

    @Override
    public FreeGridSharedViewModel get() {
        // Resolves the Provider on every call. Each new view model gets whatever the binding
        // yields at that moment, shared or fresh according to the binding's scope.
        return newInstance(this.deviceStatusSourceProvider.get());
    }

    public static FreeGridSharedViewModel_Factory create(Provider<DeviceStatusSource> deviceStatusSourceProvider) {
        return new FreeGridSharedViewModel_Factory(deviceStatusSourceProvider);
    }

    public static FreeGridSharedViewModel newInstance(DeviceStatusSource deviceStatusSource) {
        return new FreeGridSharedViewModel(deviceStatusSource);
    }
}
