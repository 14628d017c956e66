/*
 * Creates GestureTouchEventTrackerImpl instances for Dagger. A CoroutineScope and a
 * CoroutineDispatcher are resolved from providers at get() time and passed to the constructor
 * through newInstance.
 */
package com.cyrerel.ui.common.gesture;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class GestureTouchEventTrackerImpl_Factory implements Factory<GestureTouchEventTrackerImpl> {
  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public GestureTouchEventTrackerImpl_Factory(Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.scopeProvider = scopeProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public GestureTouchEventTrackerImpl get() {
    // The scope is fetched before the dispatcher. Whether either call returns a shared or a new
    // object depends on how that provider is bound, not on this factory.
    return newInstance(scopeProvider.get(), dispatcherProvider.get());
  }

  public static GestureTouchEventTrackerImpl_Factory create(Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new GestureTouchEventTrackerImpl_Factory(scopeProvider, dispatcherProvider);
  }

  /**
   * Lets a caller that already holds a scope and a dispatcher build the tracker directly, without
   * going through the providers.
   */
  public static GestureTouchEventTrackerImpl newInstance(CoroutineScope scope,
      CoroutineDispatcher dispatcher) {
    return new GestureTouchEventTrackerImpl(scope, dispatcher);
  }
}
