/*
 * Supplies ContainerDataRetriever instances from three providers. get() resolves each provider
 * anew on every call and hands the values to newInstance, which calls the constructor directly. No
 * instance is kept here, so sharing depends on the providers' own scoping.
 */
package com.cyrerel.ui.common.model;

import com.cyrerel.common.data.CyreRelInfo;
import com.cyrerel.common.interfaces.CoverSyncHelper;
import com.cyrerel.sdk.database.HoneyDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContainerDataRetriever_Factory implements Factory<ContainerDataRetriever> {
  private final Provider<HoneyDataSource> honeyDataSourceProvider;

  private final Provider<CyreRelInfo> spaceInfoProvider;

  private final Provider<CoverSyncHelper> coverSyncHelperProvider;

  public ContainerDataRetriever_Factory(Provider<HoneyDataSource> honeyDataSourceProvider,
      Provider<CyreRelInfo> spaceInfoProvider,
      Provider<CoverSyncHelper> coverSyncHelperProvider) {
    this.honeyDataSourceProvider = honeyDataSourceProvider;
    this.spaceInfoProvider = spaceInfoProvider;
    this.coverSyncHelperProvider = coverSyncHelperProvider;
  }

  @Override
  public ContainerDataRetriever get() {
    // Arguments follow constructor order: data source, then space info, then cover sync helper;
    // all three types differ.
    return newInstance(honeyDataSourceProvider.get(), spaceInfoProvider.get(), coverSyncHelperProvider.get());
  }

  public static ContainerDataRetriever_Factory create(
      Provider<HoneyDataSource> honeyDataSourceProvider,
      Provider<CyreRelInfo> spaceInfoProvider,
      Provider<CoverSyncHelper> coverSyncHelperProvider) {
    return new ContainerDataRetriever_Factory(honeyDataSourceProvider, spaceInfoProvider, coverSyncHelperProvider);
  }

  /**
   * Builds a retriever from values already in hand, skipping the providers entirely.
   */
  public static ContainerDataRetriever newInstance(HoneyDataSource honeyDataSource,
      CyreRelInfo spaceInfo, CoverSyncHelper coverSyncHelper) {
    return new ContainerDataRetriever(honeyDataSource, spaceInfo, coverSyncHelper);
  }
}
