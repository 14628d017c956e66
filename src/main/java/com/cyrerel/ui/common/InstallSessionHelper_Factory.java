/*
 * Builds InstallSessionHelper objects in two steps: the constructor receives only the Context, and
 * the HoneySystemSource is set afterwards into a field through
 * InstallSessionHelper_MembersInjector.
 */
package com.cyrerel.ui.common;

import android.content.Context;

import com.cyrerel.sdk.HoneySystemSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InstallSessionHelper_Factory implements Factory<InstallSessionHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<HoneySystemSource> honeySystemSourceProvider;

  public InstallSessionHelper_Factory(Provider<Context> contextProvider,
      Provider<HoneySystemSource> honeySystemSourceProvider) {
    this.contextProvider = contextProvider;
    this.honeySystemSourceProvider = honeySystemSourceProvider;
  }

  /**
   * The field is assigned only after the constructor returns, so code in the InstallSessionHelper
   * constructor sees honeySystemSource still at its default; it is filled before the instance
   * leaves get().
   */
  @Override
  public InstallSessionHelper get() {
    InstallSessionHelper instance = newInstance(contextProvider.get());
    InstallSessionHelper_MembersInjector.injectHoneySystemSource(instance, honeySystemSourceProvider.get());
    return instance;
  }

  public static InstallSessionHelper_Factory create(Provider<Context> contextProvider,
      Provider<HoneySystemSource> honeySystemSourceProvider) {
    return new InstallSessionHelper_Factory(contextProvider, honeySystemSourceProvider);
  }

  public static InstallSessionHelper newInstance(Context context) {
    return new InstallSessionHelper(context);
  }
}
