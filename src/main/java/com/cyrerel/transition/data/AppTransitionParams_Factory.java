/*
 * Supplies AppTransitionParams instances for dependency injection, building a new one with the
 * no-argument constructor on every get() call.
 */
package com.cyrerel.transition.data;

import dagger.internal.Factory;

public final class AppTransitionParams_Factory implements Factory<AppTransitionParams> {
  @Override
  public AppTransitionParams get() {
    return newInstance();
  }

  public static AppTransitionParams_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AppTransitionParams newInstance() {
    return new AppTransitionParams();
  }

  /**
   * This is a holder class, so the single shared factory is created only when create() first runs.
   */
  private static final class InstanceHolder {
    private static final AppTransitionParams_Factory INSTANCE = new AppTransitionParams_Factory();
  }
}
