/*
 * Supplies FrameChecker objects in two steps. It first runs the no-argument constructor, then
 * assigns GlobalSettingsDataSource through FrameChecker_MembersInjector.
 */
package com.cyrerel.common.performance;

import com.cyrerel.sdk.source.GlobalSettingsDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FrameChecker_Factory implements Factory<FrameChecker> {
  private final Provider<GlobalSettingsDataSource> globalSettingsDataSourceProvider;

  public FrameChecker_Factory(
      Provider<GlobalSettingsDataSource> globalSettingsDataSourceProvider) {
    this.globalSettingsDataSourceProvider = globalSettingsDataSourceProvider;
  }

  @Override
  public FrameChecker get() {
    FrameChecker instance = newInstance();
    // Settings are assigned after construction, so the FrameChecker constructor runs without them.
    // Only get() does this step, and newInstance alone leaves the field unassigned by this
    // factory.
    FrameChecker_MembersInjector.injectGlobalSettingsDataSource(instance, globalSettingsDataSourceProvider.get());
    return instance;
  }

  public static FrameChecker_Factory create(
      Provider<GlobalSettingsDataSource> globalSettingsDataSourceProvider) {
    return new FrameChecker_Factory(globalSettingsDataSourceProvider);
  }

  public static FrameChecker newInstance() {
    return new FrameChecker();
  }
}
