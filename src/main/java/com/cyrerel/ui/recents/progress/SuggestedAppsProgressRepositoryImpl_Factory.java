/*
 * Builds a SuggestedAppsProgressRepositoryImpl for Dagger from an injected coroutine scope and
 * main-immediate dispatcher. Both providers are kept as fields and only queried inside get().
 * get() then delegates construction to the static newInstance, so both paths share one constructor
 * call.
 */
package com.cyrerel.ui.recents.progress;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class SuggestedAppsProgressRepositoryImpl_Factory implements Factory<SuggestedAppsProgressRepositoryImpl> {
  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<CoroutineDispatcher> mainImmediateDispatcherProvider;

  public SuggestedAppsProgressRepositoryImpl_Factory(Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> mainImmediateDispatcherProvider) {
    this.scopeProvider = scopeProvider;
    this.mainImmediateDispatcherProvider = mainImmediateDispatcherProvider;
  }

  /**
   * Resolves the scope first and then the dispatcher, and returns a new repository on every call.
   */
  @Override
  public SuggestedAppsProgressRepositoryImpl get() {
    return newInstance(scopeProvider.get(), mainImmediateDispatcherProvider.get());
  }

  public static SuggestedAppsProgressRepositoryImpl_Factory create(
      Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> mainImmediateDispatcherProvider) {
    return new SuggestedAppsProgressRepositoryImpl_Factory(scopeProvider, mainImmediateDispatcherProvider);
  }

  /**
   * Static construction path for callers that already hold a scope and a dispatcher.
   */
  public static SuggestedAppsProgressRepositoryImpl newInstance(CoroutineScope scope,
      CoroutineDispatcher mainImmediateDispatcher) {
    return new SuggestedAppsProgressRepositoryImpl(scope, mainImmediateDispatcher);
  }
}
