/*
 * Builds IconItemDataCreator from six providers. get() resolves them all on each call and calls
 * newInstance, which calls the constructor. The ioDispatcher and mainDispatcher providers share
 * the CoroutineDispatcher type, so only their position tells them apart. Swapping them compiles
 * without any error but hands each dispatcher the other's role.
 */
package com.cyrerel.ui.common.model;

import android.content.Context;

import com.cyrerel.sdk.HoneySystemSource;
import com.cyrerel.sdk.source.BadgeDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class IconItemDataCreator_Factory implements Factory<IconItemDataCreator> {
  private final Provider<HoneySystemSource> honeySystemSourceProvider;

  private final Provider<BadgeDataSource> badgeDataSourceProvider;

  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  /**
   * Context comes third here, after the two sources, unlike the other factories. This order must
   * match newInstance and the IconItemDataCreator constructor.
   */
  public IconItemDataCreator_Factory(Provider<HoneySystemSource> honeySystemSourceProvider,
      Provider<BadgeDataSource> badgeDataSourceProvider, Provider<Context> contextProvider,
      Provider<CoroutineScope> scopeProvider, Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    this.honeySystemSourceProvider = honeySystemSourceProvider;
    this.badgeDataSourceProvider = badgeDataSourceProvider;
    this.contextProvider = contextProvider;
    this.scopeProvider = scopeProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
  }

  @Override
  public IconItemDataCreator get() {
    // ioDispatcher is fifth and mainDispatcher sixth. Keep this order, because the compiler cannot
    // catch a swap between two values of the same type.
    return newInstance(honeySystemSourceProvider.get(), badgeDataSourceProvider.get(), contextProvider.get(), scopeProvider.get(), ioDispatcherProvider.get(), mainDispatcherProvider.get());
  }

  public static IconItemDataCreator_Factory create(
      Provider<HoneySystemSource> honeySystemSourceProvider,
      Provider<BadgeDataSource> badgeDataSourceProvider, Provider<Context> contextProvider,
      Provider<CoroutineScope> scopeProvider, Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    return new IconItemDataCreator_Factory(honeySystemSourceProvider, badgeDataSourceProvider, contextProvider, scopeProvider, ioDispatcherProvider, mainDispatcherProvider);
  }

  public static IconItemDataCreator newInstance(HoneySystemSource honeySystemSource,
      BadgeDataSource badgeDataSource, Context context, CoroutineScope scope,
      CoroutineDispatcher ioDispatcher, CoroutineDispatcher mainDispatcher) {
    // Passes all six values straight through, so the dispatcher order here decides which
    // dispatcher the creator treats as io and which as main.
    return new IconItemDataCreator(honeySystemSource, badgeDataSource, context, scope, ioDispatcher, mainDispatcher);
  }
}
