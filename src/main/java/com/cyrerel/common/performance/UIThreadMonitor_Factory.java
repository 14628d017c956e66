/*
 * Supplies UIThreadMonitor objects by reading a Context and a CoroutineScope from providers and
 * passing both, in that order, to the constructor.
 */
package com.cyrerel.common.performance;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class UIThreadMonitor_Factory implements Factory<UIThreadMonitor> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScope> scopeProvider;

  public UIThreadMonitor_Factory(Provider<Context> contextProvider,
      Provider<CoroutineScope> scopeProvider) {
    this.contextProvider = contextProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public UIThreadMonitor get() {
    // Both providers are read on each call, and a new monitor results each time. An exception from
    // either provider ends the call before construction.
    return newInstance(contextProvider.get(), scopeProvider.get());
  }

  public static UIThreadMonitor_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineScope> scopeProvider) {
    return new UIThreadMonitor_Factory(contextProvider, scopeProvider);
  }

  public static UIThreadMonitor newInstance(Context context, CoroutineScope scope) {
    return new UIThreadMonitor(context, scope);
  }
}
