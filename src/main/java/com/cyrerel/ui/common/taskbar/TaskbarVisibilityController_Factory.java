/*
 * Builds TaskbarVisibilityController objects for dependency injection. Nine providers are stored
 * at construction; every get() call pulls one value from each, in field order, and forwards them
 * through newInstance to the controller's constructor, so each call produces a separate
 * controller. create() is a static shorthand for the constructor, and newInstance() builds a
 * controller straight from ready values, bypassing the providers. No state is held besides the
 * providers, so any sharing of the scope, dispatcher or data sources between controllers comes
 * from how those providers are bound.
 */
package com.cyrerel.ui.common.taskbar;

import com.cyrerel.common.interfaces.CombinedDexInfo;
import com.cyrerel.common.performance.GestureAwait;
import com.cyrerel.sdk.HoneySharedData;
import com.cyrerel.sdk.HoneySystemController;
import com.cyrerel.sdk.TaskbarUtil;
import com.cyrerel.sdk.source.DeviceStatusSource;
import com.cyrerel.sdk.source.GlobalSettingsDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class TaskbarVisibilityController_Factory implements Factory<TaskbarVisibilityController> {
  /**
   * Provides the coroutine scope passed to the controller as its cyreRelScope argument.
   */
  private final Provider<CoroutineScope> cyreRelScopeProvider;

  /**
   * Provides the dispatcher given to the controller as cyreRelSingleDispatcher; which threads it
   * runs on is decided by whoever binds this provider.
   */
  private final Provider<CoroutineDispatcher> cyreRelSingleDispatcherProvider;

  private final Provider<GlobalSettingsDataSource> globalSettingsDataSourceProvider;

  private final Provider<DeviceStatusSource> deviceStatusSourceProvider;

  private final Provider<HoneySystemController> honeySystemControllerProvider;

  private final Provider<HoneySharedData> honeySharedDataProvider;

  private final Provider<CombinedDexInfo> combinedDexInfoProvider;

  /**
   * Provides the GestureAwait value, passed eighth, just before TaskbarUtil.
   */
  private final Provider<GestureAwait> gestureAwaitProvider;

  private final Provider<TaskbarUtil> taskbarUtilProvider;

  public TaskbarVisibilityController_Factory(Provider<CoroutineScope> cyreRelScopeProvider,
      Provider<CoroutineDispatcher> cyreRelSingleDispatcherProvider,
      Provider<GlobalSettingsDataSource> globalSettingsDataSourceProvider,
      Provider<DeviceStatusSource> deviceStatusSourceProvider,
      Provider<HoneySystemController> honeySystemControllerProvider,
      Provider<HoneySharedData> honeySharedDataProvider,
      Provider<CombinedDexInfo> combinedDexInfoProvider,
      Provider<GestureAwait> gestureAwaitProvider, Provider<TaskbarUtil> taskbarUtilProvider) {
    this.cyreRelScopeProvider = cyreRelScopeProvider;
    this.cyreRelSingleDispatcherProvider = cyreRelSingleDispatcherProvider;
    this.globalSettingsDataSourceProvider = globalSettingsDataSourceProvider;
    this.deviceStatusSourceProvider = deviceStatusSourceProvider;
    this.honeySystemControllerProvider = honeySystemControllerProvider;
    this.honeySharedDataProvider = honeySharedDataProvider;
    this.combinedDexInfoProvider = combinedDexInfoProvider;
    this.gestureAwaitProvider = gestureAwaitProvider;
    this.taskbarUtilProvider = taskbarUtilProvider;
  }

  @Override
  public TaskbarVisibilityController get() {
    // If a provider throws, the build stops before the controller's constructor runs; the
    // providers earlier in the list have already been queried by then.
    return newInstance(cyreRelScopeProvider.get(), cyreRelSingleDispatcherProvider.get(), globalSettingsDataSourceProvider.get(), deviceStatusSourceProvider.get(), honeySystemControllerProvider.get(), honeySharedDataProvider.get(), combinedDexInfoProvider.get(), gestureAwaitProvider.get(), taskbarUtilProvider.get());
  }

  public static TaskbarVisibilityController_Factory create(
      Provider<CoroutineScope> cyreRelScopeProvider,
      Provider<CoroutineDispatcher> cyreRelSingleDispatcherProvider,
      Provider<GlobalSettingsDataSource> globalSettingsDataSourceProvider,
      Provider<DeviceStatusSource> deviceStatusSourceProvider,
      Provider<HoneySystemController> honeySystemControllerProvider,
      Provider<HoneySharedData> honeySharedDataProvider,
      Provider<CombinedDexInfo> combinedDexInfoProvider,
      Provider<GestureAwait> gestureAwaitProvider, Provider<TaskbarUtil> taskbarUtilProvider) {
    return new TaskbarVisibilityController_Factory(cyreRelScopeProvider, cyreRelSingleDispatcherProvider, globalSettingsDataSourceProvider, deviceStatusSourceProvider, honeySystemControllerProvider, honeySharedDataProvider, combinedDexInfoProvider, gestureAwaitProvider, taskbarUtilProvider);
  }

  /**
   * The parameter order here fixes the argument order for both get() and direct callers, so adding
   * a dependency means changing the fields, the constructor, both static methods and this
   * constructor call together.
   */
  public static TaskbarVisibilityController newInstance(CoroutineScope cyreRelScope,
      CoroutineDispatcher cyreRelSingleDispatcher,
      GlobalSettingsDataSource globalSettingsDataSource, DeviceStatusSource deviceStatusSource,
      HoneySystemController honeySystemController, HoneySharedData honeySharedData,
      CombinedDexInfo combinedDexInfo, GestureAwait gestureAwait, TaskbarUtil taskbarUtil) {
    return new TaskbarVisibilityController(cyreRelScope, cyreRelSingleDispatcher, globalSettingsDataSource, deviceStatusSource, honeySystemController, honeySharedData, combinedDexInfo, gestureAwait, taskbarUtil);
  }
}
