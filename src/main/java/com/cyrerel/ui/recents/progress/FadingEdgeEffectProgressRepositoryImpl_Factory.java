/*
 * Builds a FadingEdgeEffectProgressRepositoryImpl for Dagger from a coroutine scope and a
 * main-immediate dispatcher, each taken from its own provider. The constructor stores the two
 * providers without calling them, so resolution is deferred until get(), which forwards both
 * values to newInstance.
 */
package com.cyrerel.ui.recents.progress;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class FadingEdgeEffectProgressRepositoryImpl_Factory implements Factory<FadingEdgeEffectProgressRepositoryImpl> {
  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<CoroutineDispatcher> mainImmediateDispatcherProvider;

  public FadingEdgeEffectProgressRepositoryImpl_Factory(Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> mainImmediateDispatcherProvider) {
    this.scopeProvider = scopeProvider;
    this.mainImmediateDispatcherProvider = mainImmediateDispatcherProvider;
  }

  /**
   * Each call asks both providers again and returns a newly constructed repository.
   */
  @Override
  public FadingEdgeEffectProgressRepositoryImpl get() {
    return newInstance(scopeProvider.get(), mainImmediateDispatcherProvider.get());
  }

  public static FadingEdgeEffectProgressRepositoryImpl_Factory create(
      Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> mainImmediateDispatcherProvider) {
    return new FadingEdgeEffectProgressRepositoryImpl_Factory(scopeProvider, mainImmediateDispatcherProvider);
  }

  /**
   * Direct construction with already resolved arguments, in the same scope-then-dispatcher order
   * that get() uses.
   */
  public static FadingEdgeEffectProgressRepositoryImpl newInstance(CoroutineScope scope,
      CoroutineDispatcher mainImmediateDispatcher) {
    return new FadingEdgeEffectProgressRepositoryImpl(scope, mainImmediateDispatcher);
  }
}
