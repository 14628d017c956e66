/*
 * Assembles WidgetSizeUtil for injection out of nine dependencies: a Context, shared data,
 * preference, device status and common settings sources, a cover sync helper, a container data
 * retriever, the supported grid style and an info object. The factory only stores the nine
 * providers. get() resolves each one in constructor order and forwards them through newInstance()
 * to the WidgetSizeUtil constructor. create() is the static way to wire the providers. The
 * WidgetSizeUtil produced here is the same type TemplateSpanManagerImpl_Factory takes as its first
 * dependency.
 */
package com.cyrerel.ui.common.widget;

import android.content.Context;

import com.cyrerel.common.data.CyreRelInfo;
import com.cyrerel.common.interfaces.CoverSyncHelper;
import com.cyrerel.common.interfaces.SupportedGridStyle;
import com.cyrerel.sdk.HoneySharedData;
import com.cyrerel.sdk.source.CommonSettingsDataSource;
import com.cyrerel.sdk.source.DeviceStatusSource;
import com.cyrerel.sdk.source.PreferenceDataSource;
import com.cyrerel.ui.common.model.ContainerDataRetriever;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WidgetSizeUtil_Factory implements Factory<WidgetSizeUtil> {
    /**
     * Field order is irrelevant; the constructor parameter order below is what get() and
     * newInstance() follow.
     */
    private final Provider<Context> contextProvider;
    private final Provider<CommonSettingsDataSource> commonSettingsDataSourceProvider;
    private final Provider<ContainerDataRetriever> containerDataRetrieverProvider;
    private final Provider<CoverSyncHelper> coverSyncHelperProvider;
    private final Provider<DeviceStatusSource> deviceStatusSourceProvider;
    private final Provider<HoneySharedData> honeySharedDataProvider;
    private final Provider<CyreRelInfo> cyreRelInfoProvider;
    private final Provider<PreferenceDataSource> preferenceDataSourceProvider;
    private final Provider<SupportedGridStyle> supportedGridStyleProvider;

    /**
     * Stores the providers without calling any of them, so building the factory triggers no
     * dependency construction.
     */
    public WidgetSizeUtil_Factory(Provider<Context> contextProvider, Provider<HoneySharedData> honeySharedDataProvider, Provider<PreferenceDataSource> preferenceDataSourceProvider, Provider<CoverSyncHelper> coverSyncHelperProvider, Provider<DeviceStatusSource> deviceStatusSourceProvider, Provider<ContainerDataRetriever> containerDataRetrieverProvider, Provider<SupportedGridStyle> supportedGridStyleProvider, Provider<CommonSettingsDataSource> commonSettingsDataSourceProvider, Provider<CyreRelInfo> cyreRelInfoProvider) {
        this.contextProvider = contextProvider;
        this.honeySharedDataProvider = honeySharedDataProvider;
        this.preferenceDataSourceProvider = preferenceDataSourceProvider;
        this.coverSyncHelperProvider = coverSyncHelperProvider;
        this.deviceStatusSourceProvider = deviceStatusSourceProvider;
        this.containerDataRetrieverProvider = containerDataRetrieverProvider;
        this.supportedGridStyleProvider = supportedGridStyleProvider;
        this.commonSettingsDataSourceProvider = commonSettingsDataSourceProvider;
        this.cyreRelInfoProvider = cyreRelInfoProvider;
    }

    @Override // javax.inject.Provider
    public WidgetSizeUtil get() {
        // The nine providers are resolved left to right on every call. Whether two WidgetSizeUtil
        // objects share a dependency depends on what each provider returns, not on this factory.
        // An exception from any provider aborts the call before the constructor runs.
        return newInstance(this.contextProvider.get(), this.honeySharedDataProvider.get(), this.preferenceDataSourceProvider.get(), this.coverSyncHelperProvider.get(), this.deviceStatusSourceProvider.get(), this.containerDataRetrieverProvider.get(), this.supportedGridStyleProvider.get(), this.commonSettingsDataSourceProvider.get(), this.cyreRelInfoProvider.get());
    }

    /**
     * Same parameter order as the constructor, so a call passing providers in that order wires
     * each one to the matching argument.
     */
    public static WidgetSizeUtil_Factory create(Provider<Context> contextProvider, Provider<HoneySharedData> honeySharedDataProvider, Provider<PreferenceDataSource> preferenceDataSourceProvider, Provider<CoverSyncHelper> coverSyncHelperProvider, Provider<DeviceStatusSource> deviceStatusSourceProvider, Provider<ContainerDataRetriever> containerDataRetrieverProvider, Provider<SupportedGridStyle> supportedGridStyleProvider, Provider<CommonSettingsDataSource> commonSettingsDataSourceProvider, Provider<CyreRelInfo> cyreRelInfoProvider) {
        return new WidgetSizeUtil_Factory(contextProvider, honeySharedDataProvider, preferenceDataSourceProvider, coverSyncHelperProvider, deviceStatusSourceProvider, containerDataRetrieverProvider, supportedGridStyleProvider, commonSettingsDataSourceProvider, cyreRelInfoProvider);
    }

    /**
     * Direct constructor call used by get(); it takes ready-made values in the same nine-argument
     * order.
     */
    public static WidgetSizeUtil newInstance(Context context, HoneySharedData honeySharedData, PreferenceDataSource preferenceDataSource, CoverSyncHelper coverSyncHelper, DeviceStatusSource deviceStatusSource, ContainerDataRetriever containerDataRetriever, SupportedGridStyle supportedGridStyle, CommonSettingsDataSource commonSettingsDataSource, CyreRelInfo cyreRelInfo) {
        return new WidgetSizeUtil(context, honeySharedData, preferenceDataSource, coverSyncHelper, deviceStatusSource, containerDataRetriever, supportedGridStyle, commonSettingsDataSource, cyreRelInfo);
    }
}
