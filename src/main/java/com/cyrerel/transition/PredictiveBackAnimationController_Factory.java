/*
 * Builds PredictiveBackAnimationController in two steps. The constructor takes only the Context.
 * The BackAnimation proxy is then written into the new object through the members injector's
 * static helper.
 */
package com.cyrerel.transition;

import android.content.Context;

import com.cyrerel.sdk.transition.BackAnimation;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PredictiveBackAnimationController_Factory implements Factory<PredictiveBackAnimationController> {
  private final Provider<Context> contextProvider;

  private final Provider<BackAnimation> proxyProvider;

  public PredictiveBackAnimationController_Factory(Provider<Context> contextProvider,
      Provider<BackAnimation> proxyProvider) {
    this.contextProvider = contextProvider;
    this.proxyProvider = proxyProvider;
  }

  @Override
  public PredictiveBackAnimationController get() {
    // The proxy is still unset while the constructor runs, so the constructor cannot use it. It is
    // filled in on the next line, before get() returns.
    PredictiveBackAnimationController instance = newInstance(contextProvider.get());
    PredictiveBackAnimationController_MembersInjector.injectProxy(instance, proxyProvider.get());
    return instance;
  }

  public static PredictiveBackAnimationController_Factory create(
      Provider<Context> contextProvider, Provider<BackAnimation> proxyProvider) {
    return new PredictiveBackAnimationController_Factory(contextProvider, proxyProvider);
  }

  public static PredictiveBackAnimationController newInstance(Context context) {
    return new PredictiveBackAnimationController(context);
  }
}
