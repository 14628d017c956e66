/*
 * Builds a SubViewsProgressRepositoryImpl for Dagger from a coroutine scope and a main-immediate
 * dispatcher. The providers are held until get(), which resolves them and hands the results to
 * newInstance. The static create method is the usual way to obtain this factory.
 */
package com.cyrerel.ui.recents.progress;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class SubViewsProgressRepositoryImpl_Factory implements Factory<SubViewsProgressRepositoryImpl> {
  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<CoroutineDispatcher> mainImmediateDispatcherProvider;

  public SubViewsProgressRepositoryImpl_Factory(Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> mainImmediateDispatcherProvider) {
    this.scopeProvider = scopeProvider;
    this.mainImmediateDispatcherProvider = mainImmediateDispatcherProvider;
  }

  /**
   * Each invocation constructs a separate repository from the values the providers return at that
   * moment.
   */
  @Override
  public SubViewsProgressRepositoryImpl get() {
    return newInstance(scopeProvider.get(), mainImmediateDispatcherProvider.get());
  }

  public static SubViewsProgressRepositoryImpl_Factory create(
      Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> mainImmediateDispatcherProvider) {
    return new SubViewsProgressRepositoryImpl_Factory(scopeProvider, mainImmediateDispatcherProvider);
  }

  /**
   * Builds the repository without providers, so callers must supply both values themselves.
   */
  public static SubViewsProgressRepositoryImpl newInstance(CoroutineScope scope,
      CoroutineDispatcher mainImmediateDispatcher) {
    return new SubViewsProgressRepositoryImpl(scope, mainImmediateDispatcher);
  }
}
