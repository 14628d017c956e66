/*
 * Creates WidgetProviderUtils objects for injection from three providers: a system source, a
 * Context and a global settings data source. get() resolves all three on every call and hands them
 * through newInstance() to the constructor. create() only wraps the providers in a new factory.
 */
package com.cyrerel.ui.common.widget;

import android.content.Context;

import com.cyrerel.sdk.HoneySystemSource;
import com.cyrerel.sdk.source.GlobalSettingsDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WidgetProviderUtils_Factory implements Factory<WidgetProviderUtils> {
    private final Provider<Context> contextProvider;
    private final Provider<GlobalSettingsDataSource> globalSettingsDataSourceProvider;
    private final Provider<HoneySystemSource> honeySystemSourceProvider;

    /**
     * The system source comes first, matching the argument order of newInstance() and of the
     * WidgetProviderUtils constructor. The differing field declaration order has no effect.
     */
    public WidgetProviderUtils_Factory(Provider<HoneySystemSource> honeySystemSourceProvider, Provider<Context> contextProvider, Provider<GlobalSettingsDataSource> globalSettingsDataSourceProvider) {
        this.honeySystemSourceProvider = honeySystemSourceProvider;
        this.contextProvider = contextProvider;
        this.globalSettingsDataSourceProvider = globalSettingsDataSourceProvider;
    }

    @Override // javax.inject.Provider
    public WidgetProviderUtils get() {
        // No caching happens here: each call yields a new WidgetProviderUtils built from freshly
        // resolved providers, evaluated left to right.
        return newInstance(this.honeySystemSourceProvider.get(), this.contextProvider.get(), this.globalSettingsDataSourceProvider.get());
    }

    public static WidgetProviderUtils_Factory create(Provider<HoneySystemSource> honeySystemSourceProvider, Provider<Context> contextProvider, Provider<GlobalSettingsDataSource> globalSettingsDataSourceProvider) {
        return new WidgetProviderUtils_Factory(honeySystemSourceProvider, contextProvider, globalSettingsDataSourceProvider);
    }

    /**
     * Lets callers that already hold the three values build the object without providers.
     */
    public static WidgetProviderUtils newInstance(HoneySystemSource honeySystemSource, Context context, GlobalSettingsDataSource globalSettingsDataSource) {
        return new WidgetProviderUtils(honeySystemSource, context, globalSettingsDataSource);
    }
}
