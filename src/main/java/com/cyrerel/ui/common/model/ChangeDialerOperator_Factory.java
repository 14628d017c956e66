/*
 * Supplies ChangeDialerOperator through constructor injection only. get() resolves seven
 * dependencies from providers and passes them to newInstance in one call, so the operator receives
 * everything at construction. Unlike AppItemCreator_Factory, this factory has no members-injection
 * step and sets no fields afterwards.
 */
package com.cyrerel.ui.common.model;

import android.content.Context;

import com.cyrerel.common.data.CyreRelInfo;
import com.cyrerel.common.interfaces.CoverSyncHelper;
import com.cyrerel.sdk.HoneySharedData;
import com.cyrerel.sdk.HoneySystemSource;
import com.cyrerel.sdk.database.HoneyDataSource;
import com.cyrerel.sdk.source.PreferenceDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChangeDialerOperator_Factory implements Factory<ChangeDialerOperator> {
  private final Provider<Context> contextProvider;

  /**
   * The Context and the CyreRelInfo become the first two constructor arguments, in that order.
   */
  private final Provider<CyreRelInfo> spaceInfoProvider;

  private final Provider<HoneyDataSource> honeyDataSourceProvider;

  private final Provider<HoneySharedData> honeySharedDataProvider;

  private final Provider<CoverSyncHelper> coverSyncHelperProvider;

  private final Provider<HoneySystemSource> systemSourceProvider;

  private final Provider<PreferenceDataSource> preferenceDataSourceProvider;

  /**
   * Stores the seven providers only; nothing is resolved until get() runs.
   */
  public ChangeDialerOperator_Factory(Provider<Context> contextProvider,
      Provider<CyreRelInfo> spaceInfoProvider,
      Provider<HoneyDataSource> honeyDataSourceProvider,
      Provider<HoneySharedData> honeySharedDataProvider,
      Provider<CoverSyncHelper> coverSyncHelperProvider,
      Provider<HoneySystemSource> systemSourceProvider,
      Provider<PreferenceDataSource> preferenceDataSourceProvider) {
    this.contextProvider = contextProvider;
    this.spaceInfoProvider = spaceInfoProvider;
    this.honeyDataSourceProvider = honeyDataSourceProvider;
    this.honeySharedDataProvider = honeySharedDataProvider;
    this.coverSyncHelperProvider = coverSyncHelperProvider;
    this.systemSourceProvider = systemSourceProvider;
    this.preferenceDataSourceProvider = preferenceDataSourceProvider;
  }

  @Override
  public ChangeDialerOperator get() {
    // All seven providers are called, left to right in parameter order, before the constructor
    // runs. If one of them throws, no ChangeDialerOperator is built.
    return newInstance(contextProvider.get(), spaceInfoProvider.get(), honeyDataSourceProvider.get(), honeySharedDataProvider.get(), coverSyncHelperProvider.get(), systemSourceProvider.get(), preferenceDataSourceProvider.get());
  }

  /**
   * Arguments are matched by position. Each of the seven provider types is distinct, so swapping
   * two of them, such as HoneyDataSource and HoneySystemSource, fails to compile.
   */
  public static ChangeDialerOperator_Factory create(Provider<Context> contextProvider,
      Provider<CyreRelInfo> spaceInfoProvider,
      Provider<HoneyDataSource> honeyDataSourceProvider,
      Provider<HoneySharedData> honeySharedDataProvider,
      Provider<CoverSyncHelper> coverSyncHelperProvider,
      Provider<HoneySystemSource> systemSourceProvider,
      Provider<PreferenceDataSource> preferenceDataSourceProvider) {
    return new ChangeDialerOperator_Factory(contextProvider, spaceInfoProvider, honeyDataSourceProvider, honeySharedDataProvider, coverSyncHelperProvider, systemSourceProvider, preferenceDataSourceProvider);
  }

  /**
   * This is the direct construction path for a caller that already holds all seven values, with no
   * providers involved.
   */
  public static ChangeDialerOperator newInstance(Context context, CyreRelInfo spaceInfo,
      HoneyDataSource honeyDataSource, HoneySharedData honeySharedData,
      CoverSyncHelper coverSyncHelper, HoneySystemSource systemSource,
      PreferenceDataSource preferenceDataSource) {
    return new ChangeDialerOperator(context, spaceInfo, honeyDataSource, honeySharedData, coverSyncHelper, systemSource, preferenceDataSource);
  }
}
