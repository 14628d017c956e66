/*
 * Produces TaskbarUtilImpl objects from six providers: a CoroutineScope, GlobalSettingsDataSource,
 * CyreRelInfo, CombinedDexInfo, PreferenceDataSource and NavigationModeSource. get() resolves all
 * six on every call and passes them positionally through newInstance to the TaskbarUtilImpl
 * constructor; create only wraps the constructor. Each parameter has a distinct type, so a
 * mistaken reorder in newInstance would fail to compile rather than silently mix up values.
 */
package com.cyrerel.ui.common.util;

import com.cyrerel.common.data.CyreRelInfo;
import com.cyrerel.common.interfaces.CombinedDexInfo;
import com.cyrerel.sdk.NavigationModeSource;
import com.cyrerel.sdk.source.GlobalSettingsDataSource;
import com.cyrerel.sdk.source.PreferenceDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class TaskbarUtilImpl_Factory implements Factory<TaskbarUtilImpl> {
  private final Provider<CoroutineScope> cyreRelScopeProvider;

  private final Provider<GlobalSettingsDataSource> globalSettingsDataSourceProvider;

  /**
   * Holds the CyreRelInfo source; it reaches TaskbarUtilImpl as the spaceInfo argument.
   */
  private final Provider<CyreRelInfo> spaceInfoProvider;

  /**
   * Holds the CombinedDexInfo source, which is passed on as dexInfo.
   */
  private final Provider<CombinedDexInfo> dexInfoProvider;

  private final Provider<PreferenceDataSource> preferenceDataSourceProvider;

  private final Provider<NavigationModeSource> navigationModeSourceProvider;

  public TaskbarUtilImpl_Factory(Provider<CoroutineScope> cyreRelScopeProvider,
      Provider<GlobalSettingsDataSource> globalSettingsDataSourceProvider,
      Provider<CyreRelInfo> spaceInfoProvider, Provider<CombinedDexInfo> dexInfoProvider,
      Provider<PreferenceDataSource> preferenceDataSourceProvider,
      Provider<NavigationModeSource> navigationModeSourceProvider) {
    this.cyreRelScopeProvider = cyreRelScopeProvider;
    this.globalSettingsDataSourceProvider = globalSettingsDataSourceProvider;
    this.spaceInfoProvider = spaceInfoProvider;
    this.dexInfoProvider = dexInfoProvider;
    this.preferenceDataSourceProvider = preferenceDataSourceProvider;
    this.navigationModeSourceProvider = navigationModeSourceProvider;
  }

  /**
   * Calls each provider exactly once per invocation, in the order the fields are declared, and
   * returns a new TaskbarUtilImpl every time.
   */
  @Override
  public TaskbarUtilImpl get() {
    return newInstance(cyreRelScopeProvider.get(), globalSettingsDataSourceProvider.get(), spaceInfoProvider.get(), dexInfoProvider.get(), preferenceDataSourceProvider.get(), navigationModeSourceProvider.get());
  }

  public static TaskbarUtilImpl_Factory create(Provider<CoroutineScope> cyreRelScopeProvider,
      Provider<GlobalSettingsDataSource> globalSettingsDataSourceProvider,
      Provider<CyreRelInfo> spaceInfoProvider, Provider<CombinedDexInfo> dexInfoProvider,
      Provider<PreferenceDataSource> preferenceDataSourceProvider,
      Provider<NavigationModeSource> navigationModeSourceProvider) {
    return new TaskbarUtilImpl_Factory(cyreRelScopeProvider, globalSettingsDataSourceProvider, spaceInfoProvider, dexInfoProvider, preferenceDataSourceProvider, navigationModeSourceProvider);
  }

  /**
   * Builds a TaskbarUtilImpl directly from values the caller has already resolved, without going
   * through any provider.
   */
  public static TaskbarUtilImpl newInstance(CoroutineScope cyreRelScope,
      GlobalSettingsDataSource globalSettingsDataSource, CyreRelInfo spaceInfo,
      CombinedDexInfo dexInfo, PreferenceDataSource preferenceDataSource,
      NavigationModeSource navigationModeSource) {
    return new TaskbarUtilImpl(cyreRelScope, globalSettingsDataSource, spaceInfo, dexInfo, preferenceDataSource, navigationModeSource);
  }
}
