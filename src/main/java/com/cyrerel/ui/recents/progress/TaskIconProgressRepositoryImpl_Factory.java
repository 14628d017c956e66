/*
 * Builds a TaskIconProgressRepositoryImpl for Dagger from a coroutine scope and a main-immediate
 * dispatcher. Each is taken from a provider when get() runs and passed, in that order, to
 * newInstance. The factory itself holds no other state.
 */
package com.cyrerel.ui.recents.progress;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class TaskIconProgressRepositoryImpl_Factory implements Factory<TaskIconProgressRepositoryImpl> {
  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<CoroutineDispatcher> mainImmediateDispatcherProvider;

  public TaskIconProgressRepositoryImpl_Factory(Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> mainImmediateDispatcherProvider) {
    this.scopeProvider = scopeProvider;
    this.mainImmediateDispatcherProvider = mainImmediateDispatcherProvider;
  }

  /**
   * Produces a fresh repository per call; the providers are not read before this point.
   */
  @Override
  public TaskIconProgressRepositoryImpl get() {
    return newInstance(scopeProvider.get(), mainImmediateDispatcherProvider.get());
  }

  public static TaskIconProgressRepositoryImpl_Factory create(
      Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> mainImmediateDispatcherProvider) {
    return new TaskIconProgressRepositoryImpl_Factory(scopeProvider, mainImmediateDispatcherProvider);
  }

  /**
   * Constructs the repository directly from resolved values, skipping the providers.
   */
  public static TaskIconProgressRepositoryImpl newInstance(CoroutineScope scope,
      CoroutineDispatcher mainImmediateDispatcher) {
    return new TaskIconProgressRepositoryImpl(scope, mainImmediateDispatcher);
  }
}
