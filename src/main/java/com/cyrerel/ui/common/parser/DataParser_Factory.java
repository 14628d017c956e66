/*
 * Assembles a DataParser from twenty-four dependencies: storage and settings sources,
 * install-layout helpers, customization and post-position operators, three coroutine dispatchers
 * and a scope. create builds the factory and leaves every provider unresolved. Each get call then
 * reads all twenty-four providers and passes the values to newInstance, which forwards them
 * unchanged to the DataParser constructor. The constructor, create, get and newInstance all keep
 * the same parameter order, so adding, removing or reordering a dependency means editing all four
 * together with DataParser's own constructor.
 */
package com.cyrerel.ui.common.parser;

import android.content.Context;

import com.cyrerel.common.data.CyreRelInfo;
import com.cyrerel.common.interfaces.BroadcastDispatcher;
import com.cyrerel.common.interfaces.SupportedGridStyle;
import com.cyrerel.common.interfaces.postposition.ApplistPostPositionOperator;
import com.cyrerel.common.interfaces.postposition.WorkspacePostPositionOperator;
import com.cyrerel.common.omc.OMCConfigOperator;
import com.cyrerel.common.omc.OMCLayout;
import com.cyrerel.common.omc.OpenMarketCustomizationOperator;
import com.cyrerel.sdk.HoneySystemSource;
import com.cyrerel.sdk.database.DataSanitizer;
import com.cyrerel.sdk.database.HoneyDataSource;
import com.cyrerel.sdk.database.PostPositionDataSource;
import com.cyrerel.sdk.source.CommonSettingsDataSource;
import com.cyrerel.sdk.source.PreferenceDataSource;
import com.cyrerel.ui.common.InstallSessionHelper;
import com.cyrerel.ui.common.model.ChangeMessageOperator;
import com.cyrerel.ui.common.pai.AutoInstallsLayout;
import com.cyrerel.ui.common.pai.PAILayout;
import com.cyrerel.ui.common.tss.TrueSingleSkuOperator;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.ExecutorCoroutineDispatcher;

public final class DataParser_Factory implements Factory<DataParser> {
    /**
     * The fields are declared in a different order from the constructor parameters. Only the order
     * inside the constructor, create, get and newInstance matters, so the field order has no
     * effect.
     */
    private final Provider<AutoInstallsLayout> autoInstallsLayoutProvider;
    /**
     * Its type differs from the other two dispatcher providers, so swapping it with either of them
     * in an argument list fails to compile.
     */
    private final Provider<ExecutorCoroutineDispatcher> dbDispatcherProvider;
    private final Provider<CommonSettingsDataSource> commonSettingsDataSourceProvider;
    private final Provider<Context> contextProvider;
    private final Provider<DataSanitizer> dataSanitizerProvider;
    private final Provider<HoneyDataSource> dataSourceProvider;
    /**
     * This provider and ioDispatcherProvider share the type Provider<CoroutineDispatcher>. If they
     * are passed in swapped order, the code compiles and runs, but each role silently gets the
     * other dispatcher. Check each argument position by name when editing any of the parameter
     * lists.
     */
    private final Provider<CoroutineDispatcher> defaultDispatcherProvider;
    private final Provider<CyreRelInfo> spaceInfoProvider;
    private final Provider<ChangeMessageOperator> changeMessageOperatorProvider;
    private final Provider<ApplistPostPositionOperator> applistPostPositionOperatorProvider;
    private final Provider<CoroutineDispatcher> ioDispatcherProvider;
    /**
     * AutoInstallsLayout also takes an InstallSessionHelper, and DataParser receives one here as
     * well. Whether the two are the same object depends on how the providers are scoped.
     */
    private final Provider<InstallSessionHelper> installSessionHelperProvider;
    private final Provider<OMCConfigOperator> omcConfigOperatorProvider;
    private final Provider<OMCLayout> omcLayoutProvider;
    private final Provider<OpenMarketCustomizationOperator> omcOperatorProvider;
    private final Provider<PAILayout> paiLayoutProvider;
    private final Provider<PostPositionDataSource> postPositionDataSourceProvider;
    private final Provider<PreferenceDataSource> preferenceProvider;
    private final Provider<BroadcastDispatcher> broadcastDispatcherProvider;
    private final Provider<HoneySystemSource> honeySystemSourceProvider;
    private final Provider<CoroutineScope> scopeProvider;
    private final Provider<SupportedGridStyle> supportedGridStyleProvider;
    private final Provider<TrueSingleSkuOperator> tssOperatorProvider;
    private final Provider<WorkspacePostPositionOperator> workspacePostPositionOperatorProvider;

    /**
     * Position carries the meaning here. For example, the sixteenth argument is spaceInfoProvider,
     * the seventeenth defaultDispatcherProvider and the eighteenth ioDispatcherProvider, and get
     * reads them in those same positions.
     */
    public DataParser_Factory(Provider<Context> contextProvider, Provider<HoneyDataSource> dataSourceProvider, Provider<PreferenceDataSource> preferenceProvider, Provider<CommonSettingsDataSource> commonSettingsDataSourceProvider, Provider<PostPositionDataSource> postPositionDataSourceProvider, Provider<OpenMarketCustomizationOperator> omcOperatorProvider, Provider<AutoInstallsLayout> autoInstallsLayoutProvider, Provider<InstallSessionHelper> installSessionHelperProvider, Provider<OMCLayout> omcLayoutProvider, Provider<PAILayout> paiLayoutProvider, Provider<OMCConfigOperator> omcConfigOperatorProvider, Provider<TrueSingleSkuOperator> tssOperatorProvider, Provider<WorkspacePostPositionOperator> workspacePostPositionOperatorProvider, Provider<ApplistPostPositionOperator> applistPostPositionOperatorProvider, Provider<HoneySystemSource> honeySystemSourceProvider, Provider<CyreRelInfo> spaceInfoProvider, Provider<CoroutineDispatcher> defaultDispatcherProvider, Provider<CoroutineDispatcher> ioDispatcherProvider, Provider<ExecutorCoroutineDispatcher> dbDispatcherProvider, Provider<BroadcastDispatcher> broadcastDispatcherProvider, Provider<CoroutineScope> scopeProvider, Provider<DataSanitizer> dataSanitizerProvider, Provider<ChangeMessageOperator> changeMessageOperatorProvider, Provider<SupportedGridStyle> supportedGridStyleProvider) {
        // Only references are stored and no provider is called yet, so building the factory never
        // fails because a dependency cannot be produced.
        this.contextProvider = contextProvider;
        this.dataSourceProvider = dataSourceProvider;
        this.preferenceProvider = preferenceProvider;
        this.commonSettingsDataSourceProvider = commonSettingsDataSourceProvider;
        this.postPositionDataSourceProvider = postPositionDataSourceProvider;
        this.omcOperatorProvider = omcOperatorProvider;
        this.autoInstallsLayoutProvider = autoInstallsLayoutProvider;
        this.installSessionHelperProvider = installSessionHelperProvider;
        this.omcLayoutProvider = omcLayoutProvider;
        this.paiLayoutProvider = paiLayoutProvider;
        this.omcConfigOperatorProvider = omcConfigOperatorProvider;
        this.tssOperatorProvider = tssOperatorProvider;
        this.workspacePostPositionOperatorProvider = workspacePostPositionOperatorProvider;
        this.applistPostPositionOperatorProvider = applistPostPositionOperatorProvider;
        this.honeySystemSourceProvider = honeySystemSourceProvider;
        this.spaceInfoProvider = spaceInfoProvider;
        this.defaultDispatcherProvider = defaultDispatcherProvider;
        this.ioDispatcherProvider = ioDispatcherProvider;
        this.dbDispatcherProvider = dbDispatcherProvider;
        this.broadcastDispatcherProvider = broadcastDispatcherProvider;
        this.scopeProvider = scopeProvider;
        this.dataSanitizerProvider = dataSanitizerProvider;
        this.changeMessageOperatorProvider = changeMessageOperatorProvider;
        this.supportedGridStyleProvider = supportedGridStyleProvider;
    }

    /**
     * Java evaluates the arguments left to right, so contextProvider is asked first and
     * supportedGridStyleProvider last. If any provider throws, the exception leaves get before the
     * DataParser constructor runs, and no DataParser is made.
     */
    @Override // javax.inject.Provider
    public DataParser get() {
        // Each get produces a new DataParser. A provider that builds on every call gives that
        // parser its own dependency, while a cached provider makes all parsers share the same
        // value.
        return newInstance(this.contextProvider.get(), this.dataSourceProvider.get(), this.preferenceProvider.get(), this.commonSettingsDataSourceProvider.get(), this.postPositionDataSourceProvider.get(), this.omcOperatorProvider.get(), this.autoInstallsLayoutProvider.get(), this.installSessionHelperProvider.get(), this.omcLayoutProvider.get(), this.paiLayoutProvider.get(), this.omcConfigOperatorProvider.get(), this.tssOperatorProvider.get(), this.workspacePostPositionOperatorProvider.get(), this.applistPostPositionOperatorProvider.get(), this.honeySystemSourceProvider.get(), this.spaceInfoProvider.get(), this.defaultDispatcherProvider.get(), this.ioDispatcherProvider.get(), this.dbDispatcherProvider.get(), this.broadcastDispatcherProvider.get(), this.scopeProvider.get(), this.dataSanitizerProvider.get(), this.changeMessageOperatorProvider.get(), this.supportedGridStyleProvider.get());
    }

    /**
     * Returns a new factory on every call, unlike PAILayout_Factory, which has no providers to
     * hold and so can share one instance.
     */
    public static DataParser_Factory create(Provider<Context> contextProvider, Provider<HoneyDataSource> dataSourceProvider, Provider<PreferenceDataSource> preferenceProvider, Provider<CommonSettingsDataSource> commonSettingsDataSourceProvider, Provider<PostPositionDataSource> postPositionDataSourceProvider, Provider<OpenMarketCustomizationOperator> omcOperatorProvider, Provider<AutoInstallsLayout> autoInstallsLayoutProvider, Provider<InstallSessionHelper> installSessionHelperProvider, Provider<OMCLayout> omcLayoutProvider, Provider<PAILayout> paiLayoutProvider, Provider<OMCConfigOperator> omcConfigOperatorProvider, Provider<TrueSingleSkuOperator> tssOperatorProvider, Provider<WorkspacePostPositionOperator> workspacePostPositionOperatorProvider, Provider<ApplistPostPositionOperator> applistPostPositionOperatorProvider, Provider<HoneySystemSource> honeySystemSourceProvider, Provider<CyreRelInfo> spaceInfoProvider, Provider<CoroutineDispatcher> defaultDispatcherProvider, Provider<CoroutineDispatcher> ioDispatcherProvider, Provider<ExecutorCoroutineDispatcher> dbDispatcherProvider, Provider<BroadcastDispatcher> broadcastDispatcherProvider, Provider<CoroutineScope> scopeProvider, Provider<DataSanitizer> dataSanitizerProvider, Provider<ChangeMessageOperator> changeMessageOperatorProvider, Provider<SupportedGridStyle> supportedGridStyleProvider) {
        return new DataParser_Factory(contextProvider, dataSourceProvider, preferenceProvider, commonSettingsDataSourceProvider, postPositionDataSourceProvider, omcOperatorProvider, autoInstallsLayoutProvider, installSessionHelperProvider, omcLayoutProvider, paiLayoutProvider, omcConfigOperatorProvider, tssOperatorProvider, workspacePostPositionOperatorProvider, applistPostPositionOperatorProvider, honeySystemSourceProvider, spaceInfoProvider, defaultDispatcherProvider, ioDispatcherProvider, dbDispatcherProvider, broadcastDispatcherProvider, scopeProvider, dataSanitizerProvider, changeMessageOperatorProvider, supportedGridStyleProvider);
    }

    /**
     * Builds a DataParser from values that are already resolved, without providers. No checks are
     * made here, so any null argument reaches the DataParser constructor unchanged.
     */
    public static DataParser newInstance(Context context, HoneyDataSource dataSource, PreferenceDataSource preference, CommonSettingsDataSource commonSettingsDataSource, PostPositionDataSource postPositionDataSource, OpenMarketCustomizationOperator omcOperator, AutoInstallsLayout autoInstallsLayout, InstallSessionHelper installSessionHelper, OMCLayout omcLayout, PAILayout paiLayout, OMCConfigOperator omcConfigOperator, TrueSingleSkuOperator tssOperator, WorkspacePostPositionOperator workspacePostPositionOperator, ApplistPostPositionOperator applistPostPositionOperator, HoneySystemSource honeySystemSource, CyreRelInfo spaceInfo, CoroutineDispatcher defaultDispatcher, CoroutineDispatcher ioDispatcher, ExecutorCoroutineDispatcher dbDispatcher, BroadcastDispatcher broadcastDispatcher, CoroutineScope scope, DataSanitizer dataSanitizer, ChangeMessageOperator changeMessageOperator, SupportedGridStyle supportedGridStyle) {
        return new DataParser(context, dataSource, preference, commonSettingsDataSource, postPositionDataSource, omcOperator, autoInstallsLayout, installSessionHelper, omcLayout, paiLayout, omcConfigOperator, tssOperator, workspacePostPositionOperator, applistPostPositionOperator, honeySystemSource, spaceInfo, defaultDispatcher, ioDispatcher, dbDispatcher, broadcastDispatcher, scope, dataSanitizer, changeMessageOperator, supportedGridStyle);
    }
}
