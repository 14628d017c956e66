/*
 * Supplies CellLayoutInfoImpl objects to Dagger by holding one Provider per constructor
 * dependency. On each get(), it pulls a value from every provider and hands them to the
 * CellLayoutInfoImpl constructor. create() builds the factory from those providers, and
 * newInstance() is the direct path for callers that already hold the values. The argument order in
 * all three entry points must match the constructor: scope, context, the two data sources,
 * CyreRelInfo, CoverSyncHelper, HoneySharedData, then TaskbarUtil.
 */
package com.cyrerel.ui.common;

import android.content.Context;

import com.cyrerel.common.data.CyreRelInfo;
import com.cyrerel.common.interfaces.CoverSyncHelper;
import com.cyrerel.sdk.HoneySharedData;
import com.cyrerel.sdk.TaskbarUtil;
import com.cyrerel.sdk.source.CommonSettingsDataSource;
import com.cyrerel.sdk.source.PreferenceDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * The factory stores providers rather than values, so no dependency is resolved until get() runs,
 * and the fields never change after construction.
 */
public final class CellLayoutInfoImpl_Factory implements Factory<CellLayoutInfoImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<CommonSettingsDataSource> commonSettingsDataSourceProvider;

  private final Provider<PreferenceDataSource> preferenceDataSourceProvider;

  private final Provider<CyreRelInfo> cyreRelInfoProvider;

  private final Provider<CoverSyncHelper> coverSyncHelperProvider;

  private final Provider<HoneySharedData> honeySharedDataProvider;

  private final Provider<TaskbarUtil> taskbarUtilProvider;

  /**
   * scopeProvider is declared last but is the first constructor argument; only the order of
   * arguments in the calls matters, not the order of the fields.
   */
  private final Provider<CoroutineScope> scopeProvider;

  public CellLayoutInfoImpl_Factory(Provider<CoroutineScope> scopeProvider,
      Provider<Context> contextProvider,
      Provider<CommonSettingsDataSource> commonSettingsDataSourceProvider,
      Provider<PreferenceDataSource> preferenceDataSourceProvider,
      Provider<CyreRelInfo> cyreRelInfoProvider,
      Provider<CoverSyncHelper> coverSyncHelperProvider,
      Provider<HoneySharedData> honeySharedDataProvider, Provider<TaskbarUtil> taskbarUtilProvider) {
    this.contextProvider = contextProvider;
    this.commonSettingsDataSourceProvider = commonSettingsDataSourceProvider;
    this.preferenceDataSourceProvider = preferenceDataSourceProvider;
    this.cyreRelInfoProvider = cyreRelInfoProvider;
    this.coverSyncHelperProvider = coverSyncHelperProvider;
    this.honeySharedDataProvider = honeySharedDataProvider;
    this.taskbarUtilProvider = taskbarUtilProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public CellLayoutInfoImpl get() {
    // Every call asks each provider again and constructs a new CellLayoutInfoImpl, so whether
    // dependencies are shared between instances depends on how each provider is scoped.
    return newInstance(scopeProvider.get(), contextProvider.get(), commonSettingsDataSourceProvider.get(), preferenceDataSourceProvider.get(), cyreRelInfoProvider.get(), coverSyncHelperProvider.get(), honeySharedDataProvider.get(), taskbarUtilProvider.get());
  }

  public static CellLayoutInfoImpl_Factory create(Provider<CoroutineScope> scopeProvider,
      Provider<Context> contextProvider,
      Provider<CommonSettingsDataSource> commonSettingsDataSourceProvider,
      Provider<PreferenceDataSource> preferenceDataSourceProvider,
      Provider<CyreRelInfo> cyreRelInfoProvider,
      Provider<CoverSyncHelper> coverSyncHelperProvider,
      Provider<HoneySharedData> honeySharedDataProvider, Provider<TaskbarUtil> taskbarUtilProvider) {
    return new CellLayoutInfoImpl_Factory(scopeProvider, contextProvider, commonSettingsDataSourceProvider, preferenceDataSourceProvider, cyreRelInfoProvider, coverSyncHelperProvider, honeySharedDataProvider, taskbarUtilProvider);
  }

  /**
   * Takes already-resolved values, so it works where no Provider exists; arguments are passed to
   * the constructor without any null check here.
   */
  public static CellLayoutInfoImpl newInstance(CoroutineScope scope, Context context,
      CommonSettingsDataSource commonSettingsDataSource,
      PreferenceDataSource preferenceDataSource, CyreRelInfo cyreRelInfo,
      CoverSyncHelper coverSyncHelper, HoneySharedData honeySharedData, TaskbarUtil taskbarUtil) {
    return new CellLayoutInfoImpl(scope, context, commonSettingsDataSource, preferenceDataSource, cyreRelInfo, coverSyncHelper, honeySharedData, taskbarUtil);
  }
}
