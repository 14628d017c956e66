/*
 * Builds SuggestedAppsEnabledRepositoryImpl for Dagger from five providers kept by the factory.
 * get() asks every provider for a value on each call and passes the values to newInstance(), which
 * calls the constructor directly. create() wraps a set of providers in a factory. Whether the
 * context, scope, dispatcher, data source and utility are shared between repositories depends on
 * the providers supplied, not on this class.
 */
package com.cyrerel.ui.common.suggestedapps.repository;

import android.content.Context;

import com.cyrerel.common.interfaces.CyreRelUtility;
import com.cyrerel.sdk.source.GlobalSettingsDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class SuggestedAppsEnabledRepositoryImpl_Factory implements Factory<SuggestedAppsEnabledRepositoryImpl> {
    private final Provider<Context> contextProvider;
    private final Provider<CoroutineDispatcher> immediateDispatcherProvider;
    private final Provider<GlobalSettingsDataSource> globalSettingsDataSourceProvider;
    private final Provider<CyreRelUtility> cyreRelUtilityProvider;
    private final Provider<CoroutineScope> scopeProvider;

    /**
     * The parameters arrive in a different order from the field declarations. The assignments
     * match by name, so reordering the fields changes nothing, but callers must pass the providers
     * in this parameter order.
     */
    public SuggestedAppsEnabledRepositoryImpl_Factory(Provider<Context> contextProvider, Provider<GlobalSettingsDataSource> globalSettingsDataSourceProvider, Provider<CoroutineScope> scopeProvider, Provider<CoroutineDispatcher> immediateDispatcherProvider, Provider<CyreRelUtility> cyreRelUtilityProvider) {
        this.contextProvider = contextProvider;
        this.globalSettingsDataSourceProvider = globalSettingsDataSourceProvider;
        this.scopeProvider = scopeProvider;
        this.immediateDispatcherProvider = immediateDispatcherProvider;
        this.cyreRelUtilityProvider = cyreRelUtilityProvider;
    }

    @Override // javax.inject.Provider
    public SuggestedAppsEnabledRepositoryImpl get() {
        // All five providers are resolved again on each call, so two get() calls build two
        // repositories even when the providers return the same dependencies.
        return newInstance(this.contextProvider.get(), this.globalSettingsDataSourceProvider.get(), this.scopeProvider.get(), this.immediateDispatcherProvider.get(), this.cyreRelUtilityProvider.get());
    }

    /**
     * Unlike the no-argument factories, create() returns a new factory each time rather than a
     * shared one.
     */
    public static SuggestedAppsEnabledRepositoryImpl_Factory create(Provider<Context> contextProvider, Provider<GlobalSettingsDataSource> globalSettingsDataSourceProvider, Provider<CoroutineScope> scopeProvider, Provider<CoroutineDispatcher> immediateDispatcherProvider, Provider<CyreRelUtility> cyreRelUtilityProvider) {
        return new SuggestedAppsEnabledRepositoryImpl_Factory(contextProvider, globalSettingsDataSourceProvider, scopeProvider, immediateDispatcherProvider, cyreRelUtilityProvider);
    }

    public static SuggestedAppsEnabledRepositoryImpl newInstance(Context context, GlobalSettingsDataSource globalSettingsDataSource, CoroutineScope scope, CoroutineDispatcher immediateDispatcher, CyreRelUtility cyreRelUtility) {
        return new SuggestedAppsEnabledRepositoryImpl(context, globalSettingsDataSource, scope, immediateDispatcher, cyreRelUtility);
    }
}
