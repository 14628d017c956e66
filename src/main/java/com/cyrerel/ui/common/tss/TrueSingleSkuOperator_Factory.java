/*
 * Builds TrueSingleSkuOperator objects for Dagger from five providers: an install-session helper,
 * a Context, a HoneySystemSource, an IO CoroutineDispatcher and an application CoroutineScope. The
 * constructor only stores the providers. get() resolves all five and hands the values to
 * newInstance, which calls the TrueSingleSkuOperator constructor in that same positional order.
 * create is a static shortcut for the constructor.
 */
package com.cyrerel.ui.common.tss;

import android.content.Context;

import com.cyrerel.sdk.HoneySystemSource;
import com.cyrerel.ui.common.InstallSessionHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class TrueSingleSkuOperator_Factory implements Factory<TrueSingleSkuOperator> {
  /**
   * Each provider is held, not resolved, so no dependency is built until get() runs.
   */
  private final Provider<InstallSessionHelper> installSessionHelperProvider;

  private final Provider<Context> contextProvider;

  private final Provider<HoneySystemSource> honeySystemSourceProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<CoroutineScope> applicationScopeProvider;

  public TrueSingleSkuOperator_Factory(
      Provider<InstallSessionHelper> installSessionHelperProvider,
      Provider<Context> contextProvider, Provider<HoneySystemSource> honeySystemSourceProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineScope> applicationScopeProvider) {
    this.installSessionHelperProvider = installSessionHelperProvider;
    this.contextProvider = contextProvider;
    this.honeySystemSourceProvider = honeySystemSourceProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.applicationScopeProvider = applicationScopeProvider;
  }

  /**
   * Caches nothing: every call asks each of the five providers for a value once and constructs a
   * new TrueSingleSkuOperator, so any sharing of instances has to come from the providers or from
   * whatever wraps this factory.
   */
  @Override
  public TrueSingleSkuOperator get() {
    return newInstance(installSessionHelperProvider.get(), contextProvider.get(), honeySystemSourceProvider.get(), ioDispatcherProvider.get(), applicationScopeProvider.get());
  }

  public static TrueSingleSkuOperator_Factory create(
      Provider<InstallSessionHelper> installSessionHelperProvider,
      Provider<Context> contextProvider, Provider<HoneySystemSource> honeySystemSourceProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineScope> applicationScopeProvider) {
    return new TrueSingleSkuOperator_Factory(installSessionHelperProvider, contextProvider, honeySystemSourceProvider, ioDispatcherProvider, applicationScopeProvider);
  }

  /**
   * Lets callers that already hold the dependencies build the object without providers; the
   * argument order must match the TrueSingleSkuOperator constructor.
   */
  public static TrueSingleSkuOperator newInstance(InstallSessionHelper installSessionHelper,
      Context context, HoneySystemSource honeySystemSource, CoroutineDispatcher ioDispatcher,
      CoroutineScope applicationScope) {
    return new TrueSingleSkuOperator(installSessionHelper, context, honeySystemSource, ioDispatcher, applicationScope);
  }
}
