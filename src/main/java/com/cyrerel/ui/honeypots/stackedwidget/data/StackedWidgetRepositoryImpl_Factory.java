/*
 * Builds StackedWidgetRepositoryImpl from two Dagger providers. create stores the providers. Each
 * get() pulls a HoneyDataSource and a HoneySystemSource and passes them to newInstance, which
 * calls the constructor, so every get() yields a new repository. newInstance can also be called
 * directly with sources obtained elsewhere.
 */
package com.cyrerel.ui.honeypots.stackedwidget.data;

import com.cyrerel.sdk.HoneySystemSource;
import com.cyrerel.sdk.database.HoneyDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StackedWidgetRepositoryImpl_Factory implements Factory<StackedWidgetRepositoryImpl> {
    private final Provider<HoneyDataSource> honeyDataSourceProvider;
    private final Provider<HoneySystemSource> honeySystemSourceProvider;

    public StackedWidgetRepositoryImpl_Factory(Provider<HoneyDataSource> honeyDataSourceProvider, Provider<HoneySystemSource> honeySystemSourceProvider) {
        this.honeyDataSourceProvider = honeyDataSourceProvider;
        this.honeySystemSourceProvider = honeySystemSourceProvider;
    }

    /**
     * Java evaluates arguments from left to right, so the data source provider is asked before the
     * system source provider, and an exception from the first stops the second from being asked.
     */
    @Override
    public StackedWidgetRepositoryImpl get() {
        return newInstance(this.honeyDataSourceProvider.get(), this.honeySystemSourceProvider.get());
    }

    public static StackedWidgetRepositoryImpl_Factory create(Provider<HoneyDataSource> honeyDataSourceProvider, Provider<HoneySystemSource> honeySystemSourceProvider) {
        StackedWidgetRepositoryImpl_Factory instance = new StackedWidgetRepositoryImpl_Factory(honeyDataSourceProvider, honeySystemSourceProvider);
        return instance;
    }

    public static StackedWidgetRepositoryImpl newInstance(HoneyDataSource honeyDataSource, HoneySystemSource honeySystemSource) {
        return new StackedWidgetRepositoryImpl(honeyDataSource, honeySystemSource);
    }
}
