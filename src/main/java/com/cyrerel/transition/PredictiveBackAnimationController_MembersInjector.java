/*
 * Sets the proxy field of an already built PredictiveBackAnimationController. It does so either
 * from a stored provider through injectMembers, or from a value passed to the static injectProxy,
 * which the factory also calls.
 */
package com.cyrerel.transition;

import com.cyrerel.sdk.transition.BackAnimation;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PredictiveBackAnimationController_MembersInjector implements MembersInjector<PredictiveBackAnimationController> {
  private final Provider<BackAnimation> proxyProvider;

  public PredictiveBackAnimationController_MembersInjector(
      Provider<BackAnimation> proxyProvider) {
    this.proxyProvider = proxyProvider;
  }

  public static MembersInjector<PredictiveBackAnimationController> create(
      Provider<BackAnimation> proxyProvider) {
    return new PredictiveBackAnimationController_MembersInjector(proxyProvider);
  }

  @Override
  public void injectMembers(PredictiveBackAnimationController instance) {
    injectProxy(instance, proxyProvider.get());
  }

  public static void injectProxy(PredictiveBackAnimationController instance, BackAnimation proxy) {
    // Writes the field directly, so proxy has to stay visible within this package.
    instance.proxy = proxy;
  }
}
