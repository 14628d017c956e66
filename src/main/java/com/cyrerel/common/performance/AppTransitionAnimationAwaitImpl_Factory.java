/*
 * Supplies AppTransitionAnimationAwaitImpl objects to Dagger. Each one is built with the
 * CoroutineScope read from the stored provider at the time get() runs.
 */
package com.cyrerel.common.performance;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class AppTransitionAnimationAwaitImpl_Factory implements Factory<AppTransitionAnimationAwaitImpl> {
  private final Provider<CoroutineScope> scopeProvider;

  public AppTransitionAnimationAwaitImpl_Factory(Provider<CoroutineScope> scopeProvider) {
    this.scopeProvider = scopeProvider;
  }

  @Override
  public AppTransitionAnimationAwaitImpl get() {
    // The scope is read per call, so every instance receives whatever the provider returns at that
    // moment, whether shared or new.
    return newInstance(scopeProvider.get());
  }

  public static AppTransitionAnimationAwaitImpl_Factory create(
      Provider<CoroutineScope> scopeProvider) {
    return new AppTransitionAnimationAwaitImpl_Factory(scopeProvider);
  }

  public static AppTransitionAnimationAwaitImpl newInstance(CoroutineScope scope) {
    return new AppTransitionAnimationAwaitImpl(scope);
  }
}
