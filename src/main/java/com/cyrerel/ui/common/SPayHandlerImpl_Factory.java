/*
 * Builds SPayHandlerImpl objects for dependency injection. The constructor or create() stores
 * providers for a Context, a CoroutineDispatcher, a CoroutineScope and a HoneyScreenManager. get()
 * reads all four and passes them to newInstance, which calls the SPayHandlerImpl constructor in
 * the same order. A new handler is returned on each get().
 */
package com.cyrerel.ui.common;

import android.content.Context;

import com.cyrerel.sdk.HoneyScreenManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class SPayHandlerImpl_Factory implements Factory<SPayHandlerImpl> {
  private final Provider<Context> contextProvider;

  /**
   * Supplies a CoroutineDispatcher kept apart from the CoroutineScope below; the two reach the
   * constructor as separate arguments.
   */
  private final Provider<CoroutineDispatcher> cyreRelSingleDispatcherProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<HoneyScreenManager> honeyScreenManagerProvider;

  public SPayHandlerImpl_Factory(Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> cyreRelSingleDispatcherProvider,
      Provider<CoroutineScope> scopeProvider,
      Provider<HoneyScreenManager> honeyScreenManagerProvider) {
    this.contextProvider = contextProvider;
    this.cyreRelSingleDispatcherProvider = cyreRelSingleDispatcherProvider;
    this.scopeProvider = scopeProvider;
    this.honeyScreenManagerProvider = honeyScreenManagerProvider;
  }

  /**
   * All four providers are read on every call, left to right, before the constructor runs.
   */
  @Override
  public SPayHandlerImpl get() {
    return newInstance(contextProvider.get(), cyreRelSingleDispatcherProvider.get(), scopeProvider.get(), honeyScreenManagerProvider.get());
  }

  public static SPayHandlerImpl_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> cyreRelSingleDispatcherProvider,
      Provider<CoroutineScope> scopeProvider,
      Provider<HoneyScreenManager> honeyScreenManagerProvider) {
    return new SPayHandlerImpl_Factory(contextProvider, cyreRelSingleDispatcherProvider, scopeProvider, honeyScreenManagerProvider);
  }

  /**
   * The two coroutine-typed arguments sit next to each other, so a caller must keep the dispatcher
   * before the scope; the types differ, so swapping them fails to compile.
   */
  public static SPayHandlerImpl newInstance(Context context,
      CoroutineDispatcher cyreRelSingleDispatcher, CoroutineScope scope,
      HoneyScreenManager honeyScreenManager) {
    return new SPayHandlerImpl(context, cyreRelSingleDispatcher, scope, honeyScreenManager);
  }
}
