/*
 * Builds PageIndicatorViewModel objects for dependency injection. It keeps four providers, for the
 * device status source, cover sync helper, screen manager and coroutine scope. Each get() reads
 * every one of them and passes the values, in that order, to newInstance, which calls the
 * PageIndicatorViewModel constructor. The class keeps no other state, so every get() returns a new
 * view model.
 */
package com.cyrerel.ui.common;

import com.cyrerel.common.interfaces.CoverSyncHelper;
import com.cyrerel.sdk.HoneyScreenManager;
import com.cyrerel.sdk.source.DeviceStatusSource;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class PageIndicatorViewModel_Factory implements Factory<PageIndicatorViewModel> {
  private final Provider<DeviceStatusSource> deviceStatusSourceProvider;

  private final Provider<CoverSyncHelper> coverSyncHelperProvider;

  private final Provider<HoneyScreenManager> honeyScreenManagerProvider;

  private final Provider<CoroutineScope> scopeProvider;

  public PageIndicatorViewModel_Factory(Provider<DeviceStatusSource> deviceStatusSourceProvider,
      Provider<CoverSyncHelper> coverSyncHelperProvider,
      Provider<HoneyScreenManager> honeyScreenManagerProvider,
      Provider<CoroutineScope> scopeProvider) {
    this.deviceStatusSourceProvider = deviceStatusSourceProvider;
    this.coverSyncHelperProvider = coverSyncHelperProvider;
    this.honeyScreenManagerProvider = honeyScreenManagerProvider;
    this.scopeProvider = scopeProvider;
  }

  /**
   * Providers are read left to right in the argument list, so the device status provider's get()
   * runs first and the scope provider's last.
   */
  @Override
  public PageIndicatorViewModel get() {
    return newInstance(deviceStatusSourceProvider.get(), coverSyncHelperProvider.get(), honeyScreenManagerProvider.get(), scopeProvider.get());
  }

  public static PageIndicatorViewModel_Factory create(
      Provider<DeviceStatusSource> deviceStatusSourceProvider,
      Provider<CoverSyncHelper> coverSyncHelperProvider,
      Provider<HoneyScreenManager> honeyScreenManagerProvider,
      Provider<CoroutineScope> scopeProvider) {
    return new PageIndicatorViewModel_Factory(deviceStatusSourceProvider, coverSyncHelperProvider, honeyScreenManagerProvider, scopeProvider);
  }

  /**
   * Lets a caller that already holds the four values build the view model directly, with no
   * providers involved.
   */
  public static PageIndicatorViewModel newInstance(DeviceStatusSource deviceStatusSource,
      CoverSyncHelper coverSyncHelper, HoneyScreenManager honeyScreenManager,
      CoroutineScope scope) {
    return new PageIndicatorViewModel(deviceStatusSource, coverSyncHelper, honeyScreenManager, scope);
  }
}
