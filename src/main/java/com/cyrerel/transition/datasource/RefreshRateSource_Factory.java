/*
 * Builds RefreshRateSource objects for dependency injection. The constructor stores a Context
 * provider and a CoroutineScope provider, and get() reads both and passes them to newInstance,
 * which calls the RefreshRateSource constructor.
 */
package com.cyrerel.transition.datasource;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class RefreshRateSource_Factory implements Factory<RefreshRateSource> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScope> scopeProvider;

  public RefreshRateSource_Factory(Provider<Context> contextProvider,
      Provider<CoroutineScope> scopeProvider) {
    this.contextProvider = contextProvider;
    this.scopeProvider = scopeProvider;
  }

  /**
   * Both providers are read again on each call, and a new RefreshRateSource is returned each time;
   * sharing one instance is up to whatever wraps this factory.
   */
  @Override
  public RefreshRateSource get() {
    return newInstance(contextProvider.get(), scopeProvider.get());
  }

  public static RefreshRateSource_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineScope> scopeProvider) {
    return new RefreshRateSource_Factory(contextProvider, scopeProvider);
  }

  public static RefreshRateSource newInstance(Context context, CoroutineScope scope) {
    return new RefreshRateSource(context, scope);
  }
}
