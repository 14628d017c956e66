/*
 * Supplies GestureAwait objects to Dagger. Each one is constructed with the CoroutineScope that
 * the stored provider returns when get() runs.
 */
package com.cyrerel.common.performance;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class GestureAwait_Factory implements Factory<GestureAwait> {
  private final Provider<CoroutineScope> scopeProvider;

  public GestureAwait_Factory(Provider<CoroutineScope> scopeProvider) {
    this.scopeProvider = scopeProvider;
  }

  @Override
  public GestureAwait get() {
    return newInstance(scopeProvider.get());
  }

  public static GestureAwait_Factory create(Provider<CoroutineScope> scopeProvider) {
    // This only wraps the provider. Nothing is read from it until get() is called.
    return new GestureAwait_Factory(scopeProvider);
  }

  public static GestureAwait newInstance(CoroutineScope scope) {
    return new GestureAwait(scope);
  }
}
