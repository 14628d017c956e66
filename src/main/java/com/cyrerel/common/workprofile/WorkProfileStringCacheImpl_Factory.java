/*
 * Supplies WorkProfileStringCacheImpl objects to Dagger. The factory holds three providers. On
 * each get(), it pulls one Context, one CoroutineScope and one BroadcastDispatcher from them and
 * passes them to the constructor through newInstance. create() builds the factory itself.
 * newInstance() builds a cache directly when the caller already holds the three values.
 */
package com.cyrerel.common.workprofile;

import android.content.Context;

import com.cyrerel.common.interfaces.BroadcastDispatcher;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class WorkProfileStringCacheImpl_Factory implements Factory<WorkProfileStringCacheImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScope> applicationScopeProvider;

  private final Provider<BroadcastDispatcher> broadcastDispatcherProvider;

  public WorkProfileStringCacheImpl_Factory(Provider<Context> contextProvider,
      Provider<CoroutineScope> applicationScopeProvider,
      Provider<BroadcastDispatcher> broadcastDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.applicationScopeProvider = applicationScopeProvider;
    this.broadcastDispatcherProvider = broadcastDispatcherProvider;
  }

  @Override
  public WorkProfileStringCacheImpl get() {
    // Each call resolves all three providers again and constructs a new cache. Whether callers end
    // up sharing one instance depends only on how these providers were bound, not on anything
    // here.
    return newInstance(contextProvider.get(), applicationScopeProvider.get(), broadcastDispatcherProvider.get());
  }

  public static WorkProfileStringCacheImpl_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineScope> applicationScopeProvider,
      Provider<BroadcastDispatcher> broadcastDispatcherProvider) {
    return new WorkProfileStringCacheImpl_Factory(contextProvider, applicationScopeProvider, broadcastDispatcherProvider);
  }

  public static WorkProfileStringCacheImpl newInstance(Context context,
      CoroutineScope applicationScope, BroadcastDispatcher broadcastDispatcher) {
    return new WorkProfileStringCacheImpl(context, applicationScope, broadcastDispatcher);
  }
}
