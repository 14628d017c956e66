/*
 * Builds PackageEventOperator instances for the Dagger graph from eleven providers held as fields.
 * Each get call resolves ten of them at that moment and passes the values, in a fixed positional
 * order, to newInstance, which calls the PackageEventOperator constructor. The app timer source is
 * handed over as the provider itself rather than as a resolved value. The static create method
 * wraps the same providers into a factory, and newInstance lets callers build an operator from
 * values they already hold. The type parameter T is not used here beyond being carried into the
 * operator type.
 */
package com.cyrerel.ui.common.model;

import android.content.Context;

import com.cyrerel.common.data.CyreRelInfo;
import com.cyrerel.sdk.HoneySystemSource;
import com.cyrerel.sdk.database.HoneyDataSource;
import com.cyrerel.sdk.source.AppTimerDataSource;
import com.cyrerel.sdk.source.BadgeDataSource;
import com.cyrerel.sdk.source.CyreRelPackageSource;
import com.cyrerel.sdk.source.ShortcutDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class PackageEventOperator_Factory<T> implements Factory<PackageEventOperator<T>> {
  private final Provider<Context> contextProvider;

  private final Provider<HoneySystemSource> systemSourceProvider;

  private final Provider<CyreRelPackageSource> cyreRelPackageSourceProvider;

  private final Provider<BadgeDataSource> badgeDataSourceProvider;

  /**
   * The main and default dispatchers have the same type, CoroutineDispatcher, so only their
   * position in the constructor and newInstance argument lists tells them apart. Swapping them
   * still compiles but gives each role the wrong dispatcher.
   */
  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<ShortcutDataSource> shortcutDataSourceProvider;

  private final Provider<CoroutineDispatcher> defaultDispatcherProvider;

  private final Provider<HoneyDataSource> honeyDataSourceProvider;

  private final Provider<CyreRelInfo> spaceInfoProvider;

  /**
   * This is the only provider that is never resolved here. It is forwarded unchanged, so
   * PackageEventOperator decides when, or whether, to call get on it.
   */
  private final Provider<AppTimerDataSource> appTimerDataSourceProvider;

  public PackageEventOperator_Factory(Provider<Context> contextProvider,
      Provider<HoneySystemSource> systemSourceProvider,
      Provider<CyreRelPackageSource> cyreRelPackageSourceProvider,
      Provider<BadgeDataSource> badgeDataSourceProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineScope> scopeProvider,
      Provider<ShortcutDataSource> shortcutDataSourceProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider,
      Provider<HoneyDataSource> honeyDataSourceProvider,
      Provider<CyreRelInfo> spaceInfoProvider,
      Provider<AppTimerDataSource> appTimerDataSourceProvider) {
    this.contextProvider = contextProvider;
    this.systemSourceProvider = systemSourceProvider;
    this.cyreRelPackageSourceProvider = cyreRelPackageSourceProvider;
    this.badgeDataSourceProvider = badgeDataSourceProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.scopeProvider = scopeProvider;
    this.shortcutDataSourceProvider = shortcutDataSourceProvider;
    this.defaultDispatcherProvider = defaultDispatcherProvider;
    this.honeyDataSourceProvider = honeyDataSourceProvider;
    this.spaceInfoProvider = spaceInfoProvider;
    this.appTimerDataSourceProvider = appTimerDataSourceProvider;
  }

  @Override
  public PackageEventOperator<T> get() {
    // Each call creates a new operator and calls get on every provider except the app timer one.
    // Whether the resolved objects are shared or fresh therefore depends on how those providers
    // were bound, not on this factory.
    return newInstance(contextProvider.get(), systemSourceProvider.get(), cyreRelPackageSourceProvider.get(), badgeDataSourceProvider.get(), mainDispatcherProvider.get(), scopeProvider.get(), shortcutDataSourceProvider.get(), defaultDispatcherProvider.get(), honeyDataSourceProvider.get(), spaceInfoProvider.get(), appTimerDataSourceProvider);
  }

  public static <T> PackageEventOperator_Factory<T> create(Provider<Context> contextProvider,
      Provider<HoneySystemSource> systemSourceProvider,
      Provider<CyreRelPackageSource> cyreRelPackageSourceProvider,
      Provider<BadgeDataSource> badgeDataSourceProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineScope> scopeProvider,
      Provider<ShortcutDataSource> shortcutDataSourceProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider,
      Provider<HoneyDataSource> honeyDataSourceProvider,
      Provider<CyreRelInfo> spaceInfoProvider,
      Provider<AppTimerDataSource> appTimerDataSourceProvider) {
    return new PackageEventOperator_Factory<T>(contextProvider, systemSourceProvider, cyreRelPackageSourceProvider, badgeDataSourceProvider, mainDispatcherProvider, scopeProvider, shortcutDataSourceProvider, defaultDispatcherProvider, honeyDataSourceProvider, spaceInfoProvider, appTimerDataSourceProvider);
  }

  /**
   * Takes resolved values for ten dependencies but a Provider for the app timer source, matching
   * the argument passed in get. The argument order here must match the PackageEventOperator
   * constructor exactly.
   */
  public static <T> PackageEventOperator<T> newInstance(Context context,
      HoneySystemSource systemSource, CyreRelPackageSource cyreRelPackageSource,
      BadgeDataSource badgeDataSource, CoroutineDispatcher mainDispatcher, CoroutineScope scope,
      ShortcutDataSource shortcutDataSource, CoroutineDispatcher defaultDispatcher,
      HoneyDataSource honeyDataSource, CyreRelInfo spaceInfo,
      Provider<AppTimerDataSource> appTimerDataSourceProvider) {
    return new PackageEventOperator<T>(context, systemSource, cyreRelPackageSource, badgeDataSource, mainDispatcher, scope, shortcutDataSource, defaultDispatcher, honeyDataSource, spaceInfo, appTimerDataSourceProvider);
  }
}
