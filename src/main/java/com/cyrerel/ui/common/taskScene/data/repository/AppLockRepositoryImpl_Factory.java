/*
 * Supplies AppLockRepositoryImpl to Dagger. The factory holds providers for a Context and an
 * application CoroutineScope, and get() resolves both and builds a new repository through
 * newInstance() on every call.
 */
package com.cyrerel.ui.common.taskScene.data.repository;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class AppLockRepositoryImpl_Factory implements Factory<AppLockRepositoryImpl> {
    private final Provider<CoroutineScope> applicationScopeProvider;
    private final Provider<Context> contextProvider;

    /**
     * Context comes first here and in newInstance(), although the scope field is declared first.
     * The assignments go by name, so only the parameter order matters to callers.
     */
    public AppLockRepositoryImpl_Factory(Provider<Context> contextProvider, Provider<CoroutineScope> applicationScopeProvider) {
        this.contextProvider = contextProvider;
        this.applicationScopeProvider = applicationScopeProvider;
    }

    @Override // javax.inject.Provider
    public AppLockRepositoryImpl get() {
        return newInstance(this.contextProvider.get(), this.applicationScopeProvider.get());
    }

    public static AppLockRepositoryImpl_Factory create(Provider<Context> contextProvider, Provider<CoroutineScope> applicationScopeProvider) {
        return new AppLockRepositoryImpl_Factory(contextProvider, applicationScopeProvider);
    }

    public static AppLockRepositoryImpl newInstance(Context context, CoroutineScope applicationScope) {
        return new AppLockRepositoryImpl(context, applicationScope);
    }
}
