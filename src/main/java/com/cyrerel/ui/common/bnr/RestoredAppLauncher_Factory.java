/*
 * Supplies RestoredAppLauncher instances to a dependency-injection graph. The static create method
 * wraps two providers. Each get call then pulls an InstallSessionHelper and a Context from them
 * and passes both to newInstance, which calls the constructor directly.
 */
package com.cyrerel.ui.common.bnr;

import android.content.Context;

import com.cyrerel.ui.common.InstallSessionHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RestoredAppLauncher_Factory implements Factory<RestoredAppLauncher> {
  private final Provider<InstallSessionHelper> installSessionHelperProvider;

  private final Provider<Context> contextProvider;

  public RestoredAppLauncher_Factory(Provider<InstallSessionHelper> installSessionHelperProvider,
      Provider<Context> contextProvider) {
    this.installSessionHelperProvider = installSessionHelperProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public RestoredAppLauncher get() {
    // Both providers are read on every call, so whether the helper or context is shared between
    // launchers depends on how those providers are scoped, not on this factory.
    return newInstance(installSessionHelperProvider.get(), contextProvider.get());
  }

  public static RestoredAppLauncher_Factory create(
      Provider<InstallSessionHelper> installSessionHelperProvider,
      Provider<Context> contextProvider) {
    return new RestoredAppLauncher_Factory(installSessionHelperProvider, contextProvider);
  }

  /**
   * Lets callers that already hold the two dependencies build a launcher without going through
   * providers.
   */
  public static RestoredAppLauncher newInstance(InstallSessionHelper installSessionHelper,
      Context context) {
    return new RestoredAppLauncher(installSessionHelper, context);
  }
}
