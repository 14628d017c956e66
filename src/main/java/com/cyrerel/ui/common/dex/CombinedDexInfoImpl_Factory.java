/*
 * Builds CombinedDexInfoImpl objects for Dagger from five providers. get() asks each provider for
 * a value in the order spaceInfo, honeySharedData, honeySystemController, scope, displayHelper. It
 * passes those values to newInstance, which calls the constructor with the same order. create is
 * the static way to build the factory, and newInstance can be called directly when the five values
 * are already at hand.
 */
package com.cyrerel.ui.common.dex;

import com.cyrerel.common.data.CyreRelInfo;
import com.cyrerel.common.interfaces.DisplayHelper;
import com.cyrerel.sdk.HoneySharedData;
import com.cyrerel.sdk.HoneySystemController;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class CombinedDexInfoImpl_Factory implements Factory<CombinedDexInfoImpl> {
    private final Provider<DisplayHelper> displayHelperProvider;
    private final Provider<HoneySharedData> honeySharedDataProvider;
    private final Provider<HoneySystemController> honeySystemControllerProvider;
    private final Provider<CoroutineScope> scopeProvider;
    private final Provider<CyreRelInfo> spaceInfoProvider;

    /**
     * Fields are declared alphabetically, but the constructor and create take the providers in the
     * order that newInstance passes to the CombinedDexInfoImpl constructor.
     */
    public CombinedDexInfoImpl_Factory(Provider<CyreRelInfo> spaceInfoProvider, Provider<HoneySharedData> honeySharedDataProvider, Provider<HoneySystemController> honeySystemControllerProvider, Provider<CoroutineScope> scopeProvider, Provider<DisplayHelper> displayHelperProvider) {
        this.spaceInfoProvider = spaceInfoProvider;
        this.honeySharedDataProvider = honeySharedDataProvider;
        this.honeySystemControllerProvider = honeySystemControllerProvider;
        this.scopeProvider = scopeProvider;
        this.displayHelperProvider = displayHelperProvider;
    }

    /**
     * Every call queries all five providers anew and constructs a fresh CombinedDexInfoImpl, so
     * two calls yield two distinct objects.
     */
    public CombinedDexInfoImpl get() {
        return newInstance(this.spaceInfoProvider.get(), this.honeySharedDataProvider.get(), this.honeySystemControllerProvider.get(), this.scopeProvider.get(), this.displayHelperProvider.get());
    }

    public static CombinedDexInfoImpl_Factory create(Provider<CyreRelInfo> spaceInfoProvider, Provider<HoneySharedData> honeySharedDataProvider, Provider<HoneySystemController> honeySystemControllerProvider, Provider<CoroutineScope> scopeProvider, Provider<DisplayHelper> displayHelperProvider) {
        return new CombinedDexInfoImpl_Factory(spaceInfoProvider, honeySharedDataProvider, honeySystemControllerProvider, scopeProvider, displayHelperProvider);
    }

    public static CombinedDexInfoImpl newInstance(CyreRelInfo cyreRelInfo, HoneySharedData honeySharedData, HoneySystemController honeySystemController, CoroutineScope coroutineScope, DisplayHelper displayHelper) {
        return new CombinedDexInfoImpl(cyreRelInfo, honeySharedData, honeySystemController, coroutineScope, displayHelper);
    }
}
