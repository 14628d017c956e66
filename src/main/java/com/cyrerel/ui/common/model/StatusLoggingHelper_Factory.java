/*
 * Creates StatusLoggingHelper objects for the Dagger graph. On each get call it resolves the
 * database source and the CyreRelInfo provider and passes both to the constructor through
 * newInstance. The create method wraps the two providers into a factory.
 */
package com.cyrerel.ui.common.model;

import com.cyrerel.common.data.CyreRelInfo;
import com.cyrerel.sdk.database.HoneyDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StatusLoggingHelper_Factory implements Factory<StatusLoggingHelper> {
  private final Provider<HoneyDataSource> honeyDataSourceProvider;

  private final Provider<CyreRelInfo> spaceInfoProvider;

  public StatusLoggingHelper_Factory(Provider<HoneyDataSource> honeyDataSourceProvider,
      Provider<CyreRelInfo> spaceInfoProvider) {
    this.honeyDataSourceProvider = honeyDataSourceProvider;
    this.spaceInfoProvider = spaceInfoProvider;
  }

  @Override
  public StatusLoggingHelper get() {
    // Order matters here: the database source goes first and the info object second, matching the
    // constructor.
    return newInstance(honeyDataSourceProvider.get(), spaceInfoProvider.get());
  }

  public static StatusLoggingHelper_Factory create(
      Provider<HoneyDataSource> honeyDataSourceProvider,
      Provider<CyreRelInfo> spaceInfoProvider) {
    return new StatusLoggingHelper_Factory(honeyDataSourceProvider, spaceInfoProvider);
  }

  public static StatusLoggingHelper newInstance(HoneyDataSource honeyDataSource,
      CyreRelInfo spaceInfo) {
    return new StatusLoggingHelper(honeyDataSource, spaceInfo);
  }
}
