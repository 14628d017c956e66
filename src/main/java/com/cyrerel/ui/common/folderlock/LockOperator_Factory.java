/*
 * Builds a LockOperator for Dagger. Each get() call takes a Context and a CoroutineScope from the
 * two stored providers and passes them to newInstance, which calls the constructor.
 */
package com.cyrerel.ui.common.folderlock;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class LockOperator_Factory implements Factory<LockOperator> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScope> cyreRelScopeProvider;

  public LockOperator_Factory(Provider<Context> contextProvider,
      Provider<CoroutineScope> cyreRelScopeProvider) {
    this.contextProvider = contextProvider;
    this.cyreRelScopeProvider = cyreRelScopeProvider;
  }

  @Override
  public LockOperator get() {
    // The providers are read here rather than in the constructor, so each call uses whatever its
    // provider yields at that moment. The context comes before the scope, matching the
    // constructor's parameter order.
    return newInstance(contextProvider.get(), cyreRelScopeProvider.get());
  }

  public static LockOperator_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineScope> cyreRelScopeProvider) {
    return new LockOperator_Factory(contextProvider, cyreRelScopeProvider);
  }

  /**
   * cyreRelScope is passed through unchanged. This factory neither starts nor cancels it.
   */
  public static LockOperator newInstance(Context context, CoroutineScope cyreRelScope) {
    return new LockOperator(context, cyreRelScope);
  }
}
