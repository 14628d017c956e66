/*
 * Builds StackedWidgetViewModel instances for Dagger from twelve providers, one for each
 * constructor parameter. The providers are stored at construction. Each get call resolves all
 * twelve and passes the results to newInstance, which calls the view model constructor in the same
 * order. Whether two view models share a repository, settings source or other dependency therefore
 * depends on each provider's scope, not on this class. newInstance can also be called directly
 * with ready-made arguments, which bypasses the providers.
 */
package com.cyrerel.ui.honeypots.stackedwidget.viewmodel;

import android.content.Context;

import com.cyrerel.common.data.CyreRelInfo;
import com.cyrerel.common.interfaces.SALogging;
import com.cyrerel.common.interfaces.SupportedGridStyle;
import com.cyrerel.sdk.HoneyScreenManager;
import com.cyrerel.sdk.HoneySharedData;
import com.cyrerel.sdk.ItemStyleCreator;
import com.cyrerel.sdk.source.CommonSettingsDataSource;
import com.cyrerel.sdk.source.PreferenceDataSource;
import com.cyrerel.ui.common.model.PackageEventOperator;
import com.cyrerel.ui.common.widget.WidgetSizeUtil;
import com.cyrerel.ui.honeypots.stackedwidget.domain.model.StackedWidgetChildItem;
import com.cyrerel.ui.honeypots.stackedwidget.domain.repository.StackedWidgetRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StackedWidgetViewModel_Factory implements Factory<StackedWidgetViewModel> {
    /**
     * Held as providers so that each get call obtains its values anew; none is resolved when the
     * factory itself is built.
     */
    private final Provider<Context> contextProvider;
    private final Provider<StackedWidgetRepository> stackedWidgetRepositoryProvider;
    private final Provider<HoneyScreenManager> honeyScreenManagerProvider;
    private final Provider<WidgetSizeUtil> widgetSizeUtilProvider;
    /**
     * Typed with StackedWidgetChildItem, so only an operator for that item type can be supplied.
     */
    private final Provider<PackageEventOperator<StackedWidgetChildItem>> packageEventOperatorProvider;
    private final Provider<SALogging> saLoggingProvider;
    private final Provider<CommonSettingsDataSource> commonSettingsDataSourceProvider;
    private final Provider<SupportedGridStyle> supportedGridStyleProvider;
    private final Provider<PreferenceDataSource> preferenceDataSourceProvider;
    private final Provider<ItemStyleCreator> itemStyleCreatorProvider;
    private final Provider<CyreRelInfo> cyreRelInfoProvider;
    private final Provider<HoneySharedData> honeySharedDataProvider;

    /**
     * Assigns each provider to its field without checks. A null provider surfaces as a
     * NullPointerException only on the first get.
     */
    public StackedWidgetViewModel_Factory(Provider<Context> contextProvider, Provider<StackedWidgetRepository> stackedWidgetRepositoryProvider, Provider<HoneyScreenManager> honeyScreenManagerProvider, Provider<WidgetSizeUtil> widgetSizeUtilProvider, Provider<PackageEventOperator<StackedWidgetChildItem>> packageEventOperatorProvider, Provider<SALogging> saLoggingProvider, Provider<CommonSettingsDataSource> commonSettingsDataSourceProvider, Provider<SupportedGridStyle> supportedGridStyleProvider, Provider<PreferenceDataSource> preferenceDataSourceProvider, Provider<ItemStyleCreator> itemStyleCreatorProvider, Provider<CyreRelInfo> cyreRelInfoProvider, Provider<HoneySharedData> honeySharedDataProvider) {
        this.contextProvider = contextProvider;
        this.stackedWidgetRepositoryProvider = stackedWidgetRepositoryProvider;
        this.honeyScreenManagerProvider = honeyScreenManagerProvider;
        this.widgetSizeUtilProvider = widgetSizeUtilProvider;
        this.packageEventOperatorProvider = packageEventOperatorProvider;
        this.saLoggingProvider = saLoggingProvider;
        this.commonSettingsDataSourceProvider = commonSettingsDataSourceProvider;
        this.supportedGridStyleProvider = supportedGridStyleProvider;
        this.preferenceDataSourceProvider = preferenceDataSourceProvider;
        this.itemStyleCreatorProvider = itemStyleCreatorProvider;
        this.cyreRelInfoProvider = cyreRelInfoProvider;
        this.honeySharedDataProvider = honeySharedDataProvider;
    }

    @Override
    public StackedWidgetViewModel get() {
        return newInstance(this.contextProvider.get(), this.stackedWidgetRepositoryProvider.get(), this.honeyScreenManagerProvider.get(), this.widgetSizeUtilProvider.get(), this.packageEventOperatorProvider.get(), this.saLoggingProvider.get(), this.commonSettingsDataSourceProvider.get(), this.supportedGridStyleProvider.get(), this.preferenceDataSourceProvider.get(), this.itemStyleCreatorProvider.get(), this.cyreRelInfoProvider.get(), this.honeySharedDataProvider.get());
    }

    /**
     * Static counterpart of the constructor with the identical parameter order, giving callers a
     * factory without using new.
     */
    public static StackedWidgetViewModel_Factory create(Provider<Context> contextProvider, Provider<StackedWidgetRepository> stackedWidgetRepositoryProvider, Provider<HoneyScreenManager> honeyScreenManagerProvider, Provider<WidgetSizeUtil> widgetSizeUtilProvider, Provider<PackageEventOperator<StackedWidgetChildItem>> packageEventOperatorProvider, Provider<SALogging> saLoggingProvider, Provider<CommonSettingsDataSource> commonSettingsDataSourceProvider, Provider<SupportedGridStyle> supportedGridStyleProvider, Provider<PreferenceDataSource> preferenceDataSourceProvider, Provider<ItemStyleCreator> itemStyleCreatorProvider, Provider<CyreRelInfo> cyreRelInfoProvider, Provider<HoneySharedData> honeySharedDataProvider) {
        return new StackedWidgetViewModel_Factory(contextProvider, stackedWidgetRepositoryProvider, honeyScreenManagerProvider, widgetSizeUtilProvider, packageEventOperatorProvider, saLoggingProvider, commonSettingsDataSourceProvider, supportedGridStyleProvider, preferenceDataSourceProvider, itemStyleCreatorProvider, cyreRelInfoProvider, honeySharedDataProvider);
    }

    /**
     * Takes resolved values instead of providers and forwards them unchanged, in the same order,
     * to the StackedWidgetViewModel constructor. No argument is checked here, so null handling is
     * left to that constructor.
     */
    public static StackedWidgetViewModel newInstance(Context context, StackedWidgetRepository stackedWidgetRepository, HoneyScreenManager honeyScreenManager, WidgetSizeUtil widgetSizeUtil, PackageEventOperator<StackedWidgetChildItem> packageEventOperator, SALogging saLogging, CommonSettingsDataSource commonSettingsDataSource, SupportedGridStyle supportedGridStyle, PreferenceDataSource preferenceDataSource, ItemStyleCreator itemStyleCreator, CyreRelInfo cyreRelInfo, HoneySharedData honeySharedData) {
        return new StackedWidgetViewModel(context, stackedWidgetRepository, honeyScreenManager, widgetSizeUtil, packageEventOperator, saLogging, commonSettingsDataSource, supportedGridStyle, preferenceDataSource, itemStyleCreator, cyreRelInfo, honeySharedData);
    }
}
