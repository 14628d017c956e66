/*
 * Builds CommonSettingsDataSourceImpl objects for Dagger from a Context and a CoroutineScope.
 * get() pulls one value from each provider and hands both to newInstance, while the static create
 * and newInstance let callers build the factory or the object without holding a factory instance.
 */
package com.cyrerel.ui.common.preference;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class CommonSettingsDataSourceImpl_Factory implements Factory<CommonSettingsDataSourceImpl> {
    private final Provider<Context> contextProvider;
    private final Provider<CoroutineScope> scopeProvider;

    public CommonSettingsDataSourceImpl_Factory(Provider<Context> contextProvider, Provider<CoroutineScope> scopeProvider) {
        this.contextProvider = contextProvider;
        this.scopeProvider = scopeProvider;
    }

    @Override // javax.inject.Provider
    public CommonSettingsDataSourceImpl get() {
        // Both providers are asked again on every call and nothing is cached here, so whether two
        // results share a Context or scope depends only on those providers.
        return newInstance(this.contextProvider.get(), this.scopeProvider.get());
    }

    public static CommonSettingsDataSourceImpl_Factory create(Provider<Context> contextProvider, Provider<CoroutineScope> scopeProvider) {
        return new CommonSettingsDataSourceImpl_Factory(contextProvider, scopeProvider);
    }

    public static CommonSettingsDataSourceImpl newInstance(Context context, CoroutineScope scope) {
        return new CommonSettingsDataSourceImpl(context, scope);
    }
}
