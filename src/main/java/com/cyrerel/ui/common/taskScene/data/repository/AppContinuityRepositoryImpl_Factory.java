/*
 * Builds AppContinuityRepositoryImpl for Dagger from a Context provider and a
 * GlobalSettingsDataSource provider. get() resolves both providers on every call and forwards the
 * values to newInstance(), which calls the constructor, so each get() yields a new repository.
 */
package com.cyrerel.ui.common.taskScene.data.repository;

import android.content.Context;

import com.cyrerel.sdk.source.GlobalSettingsDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppContinuityRepositoryImpl_Factory implements Factory<AppContinuityRepositoryImpl> {
    private final Provider<Context> contextProvider;
    private final Provider<GlobalSettingsDataSource> globalSettingsDataSourceProvider;

    public AppContinuityRepositoryImpl_Factory(Provider<Context> contextProvider, Provider<GlobalSettingsDataSource> globalSettingsDataSourceProvider) {
        this.contextProvider = contextProvider;
        this.globalSettingsDataSourceProvider = globalSettingsDataSourceProvider;
    }

    @Override // javax.inject.Provider
    public AppContinuityRepositoryImpl get() {
        return newInstance(this.contextProvider.get(), this.globalSettingsDataSourceProvider.get());
    }

    /**
     * Returns a new factory on each call, and nothing is cached here: two factories made from the
     * same providers share only what those providers themselves share.
     */
    public static AppContinuityRepositoryImpl_Factory create(Provider<Context> contextProvider, Provider<GlobalSettingsDataSource> globalSettingsDataSourceProvider) {
        return new AppContinuityRepositoryImpl_Factory(contextProvider, globalSettingsDataSourceProvider);
    }

    public static AppContinuityRepositoryImpl newInstance(Context context, GlobalSettingsDataSource globalSettingsDataSource) {
        return new AppContinuityRepositoryImpl(context, globalSettingsDataSource);
    }
}
