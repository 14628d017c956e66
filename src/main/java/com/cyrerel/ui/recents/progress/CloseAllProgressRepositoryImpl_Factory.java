/*
 * Builds a CloseAllProgressRepositoryImpl for Dagger from two injected providers: one supplies a
 * coroutine scope and the other a main-immediate coroutine dispatcher. The constructor only stores
 * the providers, and each get() asks both of them for a value and passes the two values through
 * newInstance.
 */
package com.cyrerel.ui.recents.progress;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class CloseAllProgressRepositoryImpl_Factory implements Factory<CloseAllProgressRepositoryImpl> {
  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<CoroutineDispatcher> mainImmediateDispatcherProvider;

  public CloseAllProgressRepositoryImpl_Factory(Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> mainImmediateDispatcherProvider) {
    this.scopeProvider = scopeProvider;
    this.mainImmediateDispatcherProvider = mainImmediateDispatcherProvider;
  }

  /**
   * Each call builds a new repository; the providers are queried here rather than at factory
   * construction.
   */
  @Override
  public CloseAllProgressRepositoryImpl get() {
    return newInstance(scopeProvider.get(), mainImmediateDispatcherProvider.get());
  }

  public static CloseAllProgressRepositoryImpl_Factory create(
      Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> mainImmediateDispatcherProvider) {
    return new CloseAllProgressRepositoryImpl_Factory(scopeProvider, mainImmediateDispatcherProvider);
  }

  /**
   * Static path that builds the repository from values already resolved, bypassing the providers;
   * the argument order is scope first, then dispatcher.
   */
  public static CloseAllProgressRepositoryImpl newInstance(CoroutineScope scope,
      CoroutineDispatcher mainImmediateDispatcher) {
    return new CloseAllProgressRepositoryImpl(scope, mainImmediateDispatcher);
  }
}
