/*
 * Assigns GlobalSettingsDataSource into an existing FrameChecker. injectMembers takes it from the
 * stored provider, and the static method takes a given value; FrameChecker_Factory calls the
 * static method after construction.
 */
package com.cyrerel.common.performance;

import com.cyrerel.sdk.source.GlobalSettingsDataSource;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FrameChecker_MembersInjector implements MembersInjector<FrameChecker> {
  private final Provider<GlobalSettingsDataSource> globalSettingsDataSourceProvider;

  public FrameChecker_MembersInjector(
      Provider<GlobalSettingsDataSource> globalSettingsDataSourceProvider) {
    this.globalSettingsDataSourceProvider = globalSettingsDataSourceProvider;
  }

  public static MembersInjector<FrameChecker> create(
      Provider<GlobalSettingsDataSource> globalSettingsDataSourceProvider) {
    return new FrameChecker_MembersInjector(globalSettingsDataSourceProvider);
  }

  @Override
  public void injectMembers(FrameChecker instance) {
    injectGlobalSettingsDataSource(instance, globalSettingsDataSourceProvider.get());
  }

  public static void injectGlobalSettingsDataSource(FrameChecker instance,
      GlobalSettingsDataSource globalSettingsDataSource) {
    // This is a direct field write with no null check, so the field must be reachable from this
    // package. A second call replaces the earlier value.
    instance.globalSettingsDataSource = globalSettingsDataSource;
  }
}
