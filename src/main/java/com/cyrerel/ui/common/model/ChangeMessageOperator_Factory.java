/*
 * Builds ChangeMessageOperator objects for Dagger from six dependencies. The constructor and
 * create only store the providers; each get() call then asks every provider for a value and passes
 * the six values, in constructor order, to newInstance, which calls the ChangeMessageOperator
 * constructor. Nothing is cached in this class, so whether two get() calls share an operator or
 * its dependencies depends only on how the providers themselves are scoped. newInstance also
 * builds an operator directly when the caller already holds the six values.
 */
package com.cyrerel.ui.common.model;

import android.content.Context;

import com.cyrerel.common.data.CyreRelInfo;
import com.cyrerel.common.interfaces.CoverSyncHelper;
import com.cyrerel.sdk.HoneySystemSource;
import com.cyrerel.sdk.database.HoneyDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class ChangeMessageOperator_Factory implements Factory<ChangeMessageOperator> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<CyreRelInfo> spaceInfoProvider;

  private final Provider<HoneyDataSource> honeyDataSourceProvider;

  private final Provider<CoverSyncHelper> coverSyncHelperProvider;

  private final Provider<HoneySystemSource> systemSourceProvider;

  /**
   * Only stores the providers; none is called here, so a provider that throws or yields null first
   * shows up when get() runs.
   */
  public ChangeMessageOperator_Factory(Provider<Context> contextProvider,
      Provider<CoroutineScope> scopeProvider, Provider<CyreRelInfo> spaceInfoProvider,
      Provider<HoneyDataSource> honeyDataSourceProvider,
      Provider<CoverSyncHelper> coverSyncHelperProvider,
      Provider<HoneySystemSource> systemSourceProvider) {
    this.contextProvider = contextProvider;
    this.scopeProvider = scopeProvider;
    this.spaceInfoProvider = spaceInfoProvider;
    this.honeyDataSourceProvider = honeyDataSourceProvider;
    this.coverSyncHelperProvider = coverSyncHelperProvider;
    this.systemSourceProvider = systemSourceProvider;
  }

  @Override
  public ChangeMessageOperator get() {
    // Every provider is asked again on each call, so an unscoped binding gives each new operator
    // its own fresh dependency. The six parameter types all differ, so an argument placed in the
    // wrong position fails to compile.
    return newInstance(contextProvider.get(), scopeProvider.get(), spaceInfoProvider.get(), honeyDataSourceProvider.get(), coverSyncHelperProvider.get(), systemSourceProvider.get());
  }

  public static ChangeMessageOperator_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineScope> scopeProvider, Provider<CyreRelInfo> spaceInfoProvider,
      Provider<HoneyDataSource> honeyDataSourceProvider,
      Provider<CoverSyncHelper> coverSyncHelperProvider,
      Provider<HoneySystemSource> systemSourceProvider) {
    // Same effect as calling the constructor; a new factory is returned on every call.
    return new ChangeMessageOperator_Factory(contextProvider, scopeProvider, spaceInfoProvider, honeyDataSourceProvider, coverSyncHelperProvider, systemSourceProvider);
  }

  public static ChangeMessageOperator newInstance(Context context, CoroutineScope scope,
      CyreRelInfo spaceInfo, HoneyDataSource honeyDataSource,
      CoverSyncHelper coverSyncHelper, HoneySystemSource systemSource) {
    // Passes its arguments straight through with no checks, so a null argument reaches the
    // ChangeMessageOperator constructor unchanged.
    return new ChangeMessageOperator(context, scope, spaceInfo, honeyDataSource, coverSyncHelper, systemSource);
  }
}
