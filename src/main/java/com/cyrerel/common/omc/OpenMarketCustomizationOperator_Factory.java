/*
 * Supplies OpenMarketCustomizationOperator objects to Dagger. The factory keeps five providers:
 * context, coroutine scope, shared data, system source and broadcast dispatcher. get() reads each
 * one and passes the results through newInstance to the constructor in that order. create() does
 * the same wiring as the public constructor, and nothing is cached, so each get() yields a
 * separate operator.
 */
package com.cyrerel.common.omc;

import android.content.Context;

import com.cyrerel.common.interfaces.BroadcastDispatcher;
import com.cyrerel.sdk.HoneySharedData;
import com.cyrerel.sdk.HoneySystemSource;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class OpenMarketCustomizationOperator_Factory implements Factory<OpenMarketCustomizationOperator> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<HoneySharedData> honeySharedDataProvider;

  private final Provider<HoneySystemSource> honeySystemSourceProvider;

  /**
   * This provider supplies the BroadcastDispatcher handed to the operator. It is read only when
   * get() runs, not when the factory is made.
   */
  private final Provider<BroadcastDispatcher> broadcastDispatcherProvider;

  public OpenMarketCustomizationOperator_Factory(Provider<Context> contextProvider,
      Provider<CoroutineScope> scopeProvider,
      Provider<HoneySharedData> honeySharedDataProvider,
      Provider<HoneySystemSource> honeySystemSourceProvider,
      Provider<BroadcastDispatcher> broadcastDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.scopeProvider = scopeProvider;
    this.honeySharedDataProvider = honeySharedDataProvider;
    this.honeySystemSourceProvider = honeySystemSourceProvider;
    this.broadcastDispatcherProvider = broadcastDispatcherProvider;
  }

  @Override
  public OpenMarketCustomizationOperator get() {
    // All five providers are read before the constructor runs. An exception from any provider
    // stops construction and propagates to the caller.
    return newInstance(contextProvider.get(), scopeProvider.get(), honeySharedDataProvider.get(), honeySystemSourceProvider.get(), broadcastDispatcherProvider.get());
  }

  public static OpenMarketCustomizationOperator_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineScope> scopeProvider,
      Provider<HoneySharedData> honeySharedDataProvider,
      Provider<HoneySystemSource> honeySystemSourceProvider,
      Provider<BroadcastDispatcher> broadcastDispatcherProvider) {
    return new OpenMarketCustomizationOperator_Factory(contextProvider, scopeProvider, honeySharedDataProvider, honeySystemSourceProvider, broadcastDispatcherProvider);
  }

  /**
   * Callers that already hold the five dependencies can build an operator here without providers.
   * Parameter order mirrors the constructor.
   */
  public static OpenMarketCustomizationOperator newInstance(Context context, CoroutineScope scope,
      HoneySharedData honeySharedData, HoneySystemSource honeySystemSource,
      BroadcastDispatcher broadcastDispatcher) {
    return new OpenMarketCustomizationOperator(context, scope, honeySharedData, honeySystemSource, broadcastDispatcher);
  }
}
