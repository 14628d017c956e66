/*
 * Dagger factory for HotseatAndTaskbarSALoggingHelper that holds seven providers, one per
 * constructor argument. get() asks each provider for a value and builds a new helper through
 * newInstance, so each call yields a separate object and nothing is cached. The constructor and
 * create only keep the providers. newInstance builds the helper directly when the seven values are
 * already at hand.
 */
package com.cyrerel.ui.common.taskbar;

import android.content.Context;

import com.cyrerel.common.interfaces.SALogging;
import com.cyrerel.sdk.HoneySharedData;
import com.cyrerel.sdk.NavigationModeSource;
import com.cyrerel.sdk.source.GlobalSettingsDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class HotseatAndTaskbarSALoggingHelper_Factory implements Factory<HotseatAndTaskbarSALoggingHelper> {
  private final Provider<Context> applicationContextProvider;

  private final Provider<CoroutineScope> cyreRelScopeProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<SALogging> saLoggingProvider;

  private final Provider<GlobalSettingsDataSource> globalSettingsDataSourceProvider;

  private final Provider<HoneySharedData> honeySharedDataProvider;

  private final Provider<NavigationModeSource> navigationModeSourceProvider;

  /**
   * Providers are only stored here and none is called. Building the factory therefore constructs
   * none of the dependencies; that happens on each get().
   */
  public HotseatAndTaskbarSALoggingHelper_Factory(Provider<Context> applicationContextProvider,
      Provider<CoroutineScope> cyreRelScopeProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider, Provider<SALogging> saLoggingProvider,
      Provider<GlobalSettingsDataSource> globalSettingsDataSourceProvider,
      Provider<HoneySharedData> honeySharedDataProvider,
      Provider<NavigationModeSource> navigationModeSourceProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.cyreRelScopeProvider = cyreRelScopeProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.saLoggingProvider = saLoggingProvider;
    this.globalSettingsDataSourceProvider = globalSettingsDataSourceProvider;
    this.honeySharedDataProvider = honeySharedDataProvider;
    this.navigationModeSourceProvider = navigationModeSourceProvider;
  }

  @Override
  public HotseatAndTaskbarSALoggingHelper get() {
    // Providers are called left to right in constructor order. If one throws, the later ones are
    // not called and no helper is returned.
    return newInstance(applicationContextProvider.get(), cyreRelScopeProvider.get(), ioDispatcherProvider.get(), saLoggingProvider.get(), globalSettingsDataSourceProvider.get(), honeySharedDataProvider.get(), navigationModeSourceProvider.get());
  }

  /**
   * Static counterpart of the constructor, taking the same seven providers in the same order and
   * forwarding them unchanged.
   */
  public static HotseatAndTaskbarSALoggingHelper_Factory create(
      Provider<Context> applicationContextProvider,
      Provider<CoroutineScope> cyreRelScopeProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider, Provider<SALogging> saLoggingProvider,
      Provider<GlobalSettingsDataSource> globalSettingsDataSourceProvider,
      Provider<HoneySharedData> honeySharedDataProvider,
      Provider<NavigationModeSource> navigationModeSourceProvider) {
    return new HotseatAndTaskbarSALoggingHelper_Factory(applicationContextProvider, cyreRelScopeProvider, ioDispatcherProvider, saLoggingProvider, globalSettingsDataSourceProvider, honeySharedDataProvider, navigationModeSourceProvider);
  }

  /**
   * Builds the helper from ready values, with no provider involved. Arguments are passed to the
   * constructor in the order they arrive, so callers must keep that order.
   */
  public static HotseatAndTaskbarSALoggingHelper newInstance(Context applicationContext,
      CoroutineScope cyreRelScope, CoroutineDispatcher ioDispatcher, SALogging saLogging,
      GlobalSettingsDataSource globalSettingsDataSource, HoneySharedData honeySharedData,
      NavigationModeSource navigationModeSource) {
    return new HotseatAndTaskbarSALoggingHelper(applicationContext, cyreRelScope, ioDispatcher, saLogging, globalSettingsDataSource, honeySharedData, navigationModeSource);
  }
}
