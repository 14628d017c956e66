/*
 * Sets the honeySystemSource field on an existing InstallSessionHelper. The value comes either
 * from a stored provider through injectMembers or as a supplied value through the static
 * injectHoneySystemSource, which the factory calls.
 */
package com.cyrerel.ui.common;

import com.cyrerel.sdk.HoneySystemSource;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InstallSessionHelper_MembersInjector implements MembersInjector<InstallSessionHelper> {
  private final Provider<HoneySystemSource> honeySystemSourceProvider;

  public InstallSessionHelper_MembersInjector(
      Provider<HoneySystemSource> honeySystemSourceProvider) {
    this.honeySystemSourceProvider = honeySystemSourceProvider;
  }

  public static MembersInjector<InstallSessionHelper> create(
      Provider<HoneySystemSource> honeySystemSourceProvider) {
    return new InstallSessionHelper_MembersInjector(honeySystemSourceProvider);
  }

  @Override
  public void injectMembers(InstallSessionHelper instance) {
    injectHoneySystemSource(instance, honeySystemSourceProvider.get());
  }

  /**
   * This is a plain field write from another class, so the field cannot be private; a second call
   * simply overwrites the previous value.
   */
  public static void injectHoneySystemSource(InstallSessionHelper instance,
      HoneySystemSource honeySystemSource) {
    instance.honeySystemSource = honeySystemSource;
  }
}
