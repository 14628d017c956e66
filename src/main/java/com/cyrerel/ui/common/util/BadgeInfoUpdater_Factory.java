/*
 * Supplies BadgeInfoUpdater instances from a CoroutineScope, a main CoroutineDispatcher and a
 * GlobalSettingsDataSource provider. get() resolves the scope and dispatcher on each call, but it
 * passes the settings source through as its Provider, so BadgeInfoUpdater decides when to resolve
 * it.
 */
package com.cyrerel.ui.common.util;

import com.cyrerel.sdk.source.GlobalSettingsDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class BadgeInfoUpdater_Factory implements Factory<BadgeInfoUpdater> {
  private final Provider<CoroutineScope> cyreRelScopeProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  private final Provider<GlobalSettingsDataSource> globalSettingsDataSourceProvider;

  public BadgeInfoUpdater_Factory(Provider<CoroutineScope> cyreRelScopeProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<GlobalSettingsDataSource> globalSettingsDataSourceProvider) {
    this.cyreRelScopeProvider = cyreRelScopeProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.globalSettingsDataSourceProvider = globalSettingsDataSourceProvider;
  }

  @Override
  public BadgeInfoUpdater get() {
    // The third argument is the provider itself, not provider.get(), so building a
    // BadgeInfoUpdater never builds the GlobalSettingsDataSource; that happens only when
    // BadgeInfoUpdater calls get() on it.
    return newInstance(cyreRelScopeProvider.get(), mainDispatcherProvider.get(), globalSettingsDataSourceProvider);
  }

  public static BadgeInfoUpdater_Factory create(Provider<CoroutineScope> cyreRelScopeProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<GlobalSettingsDataSource> globalSettingsDataSourceProvider) {
    return new BadgeInfoUpdater_Factory(cyreRelScopeProvider, mainDispatcherProvider, globalSettingsDataSourceProvider);
  }

  /**
   * Takes a Provider for the settings source to match the BadgeInfoUpdater constructor, which
   * receives it unresolved.
   */
  public static BadgeInfoUpdater newInstance(CoroutineScope cyreRelScope,
      CoroutineDispatcher mainDispatcher,
      Provider<GlobalSettingsDataSource> globalSettingsDataSourceProvider) {
    return new BadgeInfoUpdater(cyreRelScope, mainDispatcher, globalSettingsDataSourceProvider);
  }
}
