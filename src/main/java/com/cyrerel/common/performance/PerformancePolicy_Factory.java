/*
 * Supplies PerformancePolicy objects by reading GlobalSettingsDataSource from the stored provider
 * and passing it to the constructor. PerformanceManager_Factory takes this policy as its first
 * dependency.
 */
package com.cyrerel.common.performance;

import com.cyrerel.sdk.source.GlobalSettingsDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PerformancePolicy_Factory implements Factory<PerformancePolicy> {
  private final Provider<GlobalSettingsDataSource> globalSettingsDataSourceProvider;

  public PerformancePolicy_Factory(
      Provider<GlobalSettingsDataSource> globalSettingsDataSourceProvider) {
    this.globalSettingsDataSourceProvider = globalSettingsDataSourceProvider;
  }

  @Override
  public PerformancePolicy get() {
    // The settings source is read on each call, so every policy is built fresh.
    return newInstance(globalSettingsDataSourceProvider.get());
  }

  public static PerformancePolicy_Factory create(
      Provider<GlobalSettingsDataSource> globalSettingsDataSourceProvider) {
    return new PerformancePolicy_Factory(globalSettingsDataSourceProvider);
  }

  public static PerformancePolicy newInstance(
      GlobalSettingsDataSource globalSettingsDataSource) {
    return new PerformancePolicy(globalSettingsDataSource);
  }
}
