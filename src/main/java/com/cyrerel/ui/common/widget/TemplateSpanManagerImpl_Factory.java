/*
 * Builds TemplateSpanManagerImpl objects for dependency injection by holding one Provider for each
 * of the six constructor arguments. Each get() call pulls a value from every provider and passes
 * them, in a fixed order, through newInstance() to the constructor. create() only bundles a set of
 * providers into a factory. newInstance() is the plain constructor call, usable directly when the
 * dependencies are already at hand.
 */
package com.cyrerel.ui.common.widget;

import com.cyrerel.common.data.CyreRelInfo;
import com.cyrerel.common.interfaces.CoverSyncHelper;
import com.cyrerel.sdk.HoneySharedData;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class TemplateSpanManagerImpl_Factory implements Factory<TemplateSpanManagerImpl> {
    /**
     * Fields are declared in a different order from the constructor parameters. Only the parameter
     * order of the constructor, create() and newInstance() decides which value reaches which
     * argument.
     */
    private final Provider<CoverSyncHelper> coverSyncHelperProvider;
    private final Provider<HoneySharedData> honeySharedDataProvider;
    private final Provider<CoroutineScope> cyreRelScopeProvider;
    private final Provider<CoroutineDispatcher> mainDispatcherProvider;
    private final Provider<CyreRelInfo> spaceInfoProvider;
    private final Provider<WidgetSizeUtil> widgetSizeUtilProvider;

    /**
     * The providers are stored without being called, so creating the factory builds none of its
     * dependencies; resolution waits until get().
     */
    public TemplateSpanManagerImpl_Factory(Provider<WidgetSizeUtil> widgetSizeUtilProvider, Provider<HoneySharedData> honeySharedDataProvider, Provider<CoroutineScope> cyreRelScopeProvider, Provider<CoroutineDispatcher> mainDispatcherProvider, Provider<CoverSyncHelper> coverSyncHelperProvider, Provider<CyreRelInfo> spaceInfoProvider) {
        this.widgetSizeUtilProvider = widgetSizeUtilProvider;
        this.honeySharedDataProvider = honeySharedDataProvider;
        this.cyreRelScopeProvider = cyreRelScopeProvider;
        this.mainDispatcherProvider = mainDispatcherProvider;
        this.coverSyncHelperProvider = coverSyncHelperProvider;
        this.spaceInfoProvider = spaceInfoProvider;
    }

    @Override // javax.inject.Provider
    public TemplateSpanManagerImpl get() {
        // Arguments are evaluated left to right, so the providers are resolved in constructor
        // order. An exception from any of them stops construction before TemplateSpanManagerImpl
        // is built. Every call returns a new object.
        return newInstance(this.widgetSizeUtilProvider.get(), this.honeySharedDataProvider.get(), this.cyreRelScopeProvider.get(), this.mainDispatcherProvider.get(), this.coverSyncHelperProvider.get(), this.spaceInfoProvider.get());
    }

    public static TemplateSpanManagerImpl_Factory create(Provider<WidgetSizeUtil> widgetSizeUtilProvider, Provider<HoneySharedData> honeySharedDataProvider, Provider<CoroutineScope> cyreRelScopeProvider, Provider<CoroutineDispatcher> mainDispatcherProvider, Provider<CoverSyncHelper> coverSyncHelperProvider, Provider<CyreRelInfo> spaceInfoProvider) {
        return new TemplateSpanManagerImpl_Factory(widgetSizeUtilProvider, honeySharedDataProvider, cyreRelScopeProvider, mainDispatcherProvider, coverSyncHelperProvider, spaceInfoProvider);
    }

    /**
     * Direct constructor call that skips the providers.
     */
    public static TemplateSpanManagerImpl newInstance(WidgetSizeUtil widgetSizeUtil, HoneySharedData honeySharedData, CoroutineScope cyreRelScope, CoroutineDispatcher mainDispatcher, CoverSyncHelper coverSyncHelper, CyreRelInfo spaceInfo) {
        return new TemplateSpanManagerImpl(widgetSizeUtil, honeySharedData, cyreRelScope, mainDispatcher, coverSyncHelper, spaceInfo);
    }
}
