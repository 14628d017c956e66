/*
 * Builds HiddenEventOperator<T> from six providers. Each get() resolves all six and passes them,
 * in constructor order, to newInstance. None of the six dependencies mentions T, so T is fixed
 * only by the type the caller asks for, and one factory object behaves the same for every T. No
 * operator is cached here; each get() call returns a new one.
 */
package com.cyrerel.ui.common.model;

import android.content.Context;

import com.cyrerel.common.interfaces.CoverSyncHelper;
import com.cyrerel.sdk.database.HoneyDataSource;
import com.cyrerel.sdk.source.CyreRelPackageSource;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class HiddenEventOperator_Factory<T> implements Factory<HiddenEventOperator<T>> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<HoneyDataSource> honeyDataSourceProvider;

  private final Provider<CyreRelPackageSource> cyreRelPackageSourceProvider;

  private final Provider<AppItemCreator> appItemCreatorProvider;

  private final Provider<CoverSyncHelper> coverSyncHelperProvider;

  /**
   * Stores the providers without calling them, so unresolved or failing bindings only matter once
   * get() runs.
   */
  public HiddenEventOperator_Factory(Provider<Context> contextProvider,
      Provider<CoroutineScope> scopeProvider, Provider<HoneyDataSource> honeyDataSourceProvider,
      Provider<CyreRelPackageSource> cyreRelPackageSourceProvider,
      Provider<AppItemCreator> appItemCreatorProvider,
      Provider<CoverSyncHelper> coverSyncHelperProvider) {
    this.contextProvider = contextProvider;
    this.scopeProvider = scopeProvider;
    this.honeyDataSourceProvider = honeyDataSourceProvider;
    this.cyreRelPackageSourceProvider = cyreRelPackageSourceProvider;
    this.appItemCreatorProvider = appItemCreatorProvider;
    this.coverSyncHelperProvider = coverSyncHelperProvider;
  }

  @Override
  public HiddenEventOperator<T> get() {
    // Argument order is context, scope, data source, package source, app item creator, cover sync
    // helper. Each type differs, so a swap will not compile.
    return newInstance(contextProvider.get(), scopeProvider.get(), honeyDataSourceProvider.get(), cyreRelPackageSourceProvider.get(), appItemCreatorProvider.get(), coverSyncHelperProvider.get());
  }

  /**
   * No argument carries T, so T is inferred from the target type at the call site.
   */
  public static <T> HiddenEventOperator_Factory<T> create(Provider<Context> contextProvider,
      Provider<CoroutineScope> scopeProvider, Provider<HoneyDataSource> honeyDataSourceProvider,
      Provider<CyreRelPackageSource> cyreRelPackageSourceProvider,
      Provider<AppItemCreator> appItemCreatorProvider,
      Provider<CoverSyncHelper> coverSyncHelperProvider) {
    return new HiddenEventOperator_Factory<T>(contextProvider, scopeProvider, honeyDataSourceProvider, cyreRelPackageSourceProvider, appItemCreatorProvider, coverSyncHelperProvider);
  }

  public static <T> HiddenEventOperator<T> newInstance(Context context, CoroutineScope scope,
      HoneyDataSource honeyDataSource, CyreRelPackageSource cyreRelPackageSource,
      AppItemCreator appItemCreator, CoverSyncHelper coverSyncHelper) {
    // The diamond is not used here, so the explicit <T> ties the new operator to this method's
    // type parameter.
    return new HiddenEventOperator<T>(context, scope, honeyDataSource, cyreRelPackageSource, appItemCreator, coverSyncHelper);
  }
}
