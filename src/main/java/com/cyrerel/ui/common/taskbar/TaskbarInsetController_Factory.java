/*
 * Builds TaskbarInsetController objects for dependency injection. The constructor stores seven
 * providers, and each call to get() asks every provider for a value and passes the values through
 * newInstance to the controller's constructor, so each call yields a separate controller. create()
 * is a static shorthand for the constructor, and newInstance() builds a controller from ready
 * values without any provider. Apart from the providers this class keeps no state, so any sharing
 * of the scope, dispatcher or data sources between controllers comes from what the supplied
 * providers return.
 */
package com.cyrerel.ui.common.taskbar;

import com.cyrerel.common.data.CyreRelInfo;
import com.cyrerel.common.utils.NavigationSizeSource;
import com.cyrerel.sdk.HoneySharedData;
import com.cyrerel.sdk.TaskbarUtil;
import com.cyrerel.sdk.source.GlobalSettingsDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class TaskbarInsetController_Factory implements Factory<TaskbarInsetController> {
  /**
   * Provides the coroutine scope handed to the controller as its first argument; it is read again
   * on every get().
   */
  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<GlobalSettingsDataSource> globalSettingsDataSourceProvider;

  private final Provider<HoneySharedData> honeySharedDataProvider;

  private final Provider<NavigationSizeSource> navigationSizeSourceProvider;

  private final Provider<TaskbarUtil> taskbarUtilProvider;

  /**
   * Provides the CyreRelInfo value, passed last as the controller's spaceInfo argument.
   */
  private final Provider<CyreRelInfo> spaceInfoProvider;

  public TaskbarInsetController_Factory(Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<GlobalSettingsDataSource> globalSettingsDataSourceProvider,
      Provider<HoneySharedData> honeySharedDataProvider,
      Provider<NavigationSizeSource> navigationSizeSourceProvider,
      Provider<TaskbarUtil> taskbarUtilProvider, Provider<CyreRelInfo> spaceInfoProvider) {
    this.scopeProvider = scopeProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.globalSettingsDataSourceProvider = globalSettingsDataSourceProvider;
    this.honeySharedDataProvider = honeySharedDataProvider;
    this.navigationSizeSourceProvider = navigationSizeSourceProvider;
    this.taskbarUtilProvider = taskbarUtilProvider;
    this.spaceInfoProvider = spaceInfoProvider;
  }

  @Override
  public TaskbarInsetController get() {
    // Java evaluates the arguments left to right, so the providers are queried in field order; if
    // one throws, the controller's constructor never runs, though the providers before it have
    // already been called.
    return newInstance(scopeProvider.get(), dispatcherProvider.get(), globalSettingsDataSourceProvider.get(), honeySharedDataProvider.get(), navigationSizeSourceProvider.get(), taskbarUtilProvider.get(), spaceInfoProvider.get());
  }

  public static TaskbarInsetController_Factory create(Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<GlobalSettingsDataSource> globalSettingsDataSourceProvider,
      Provider<HoneySharedData> honeySharedDataProvider,
      Provider<NavigationSizeSource> navigationSizeSourceProvider,
      Provider<TaskbarUtil> taskbarUtilProvider, Provider<CyreRelInfo> spaceInfoProvider) {
    return new TaskbarInsetController_Factory(scopeProvider, dispatcherProvider, globalSettingsDataSourceProvider, honeySharedDataProvider, navigationSizeSourceProvider, taskbarUtilProvider, spaceInfoProvider);
  }

  public static TaskbarInsetController newInstance(CoroutineScope scope,
      CoroutineDispatcher dispatcher, GlobalSettingsDataSource globalSettingsDataSource,
      HoneySharedData honeySharedData, NavigationSizeSource navigationSizeSource,
      TaskbarUtil taskbarUtil, CyreRelInfo spaceInfo) {
    // Used by get() and open to direct callers; no provider is consulted here, so the caller must
    // supply every value itself.
    return new TaskbarInsetController(scope, dispatcher, globalSettingsDataSource, honeySharedData, navigationSizeSource, taskbarUtil, spaceInfo);
  }
}
