/*
 * Supplies PendingAddItemOperator objects to the Dagger graph. The get method resolves the
 * context, the generated component manager and the shortcut data source from their providers and
 * passes them to newInstance, which calls the constructor. The create method builds the factory
 * from the three providers, and newInstance can be called directly when the values are already
 * available.
 */
package com.cyrerel.ui.common.model;

import android.content.Context;

import com.cyrerel.common.di.HoneyGeneratedComponentManager;
import com.cyrerel.common.di.CyreRelComponent;
import com.cyrerel.sdk.source.ShortcutDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PendingAddItemOperator_Factory implements Factory<PendingAddItemOperator> {
  private final Provider<Context> contextProvider;

  /**
   * The manager is typed to CyreRelComponent, so only a manager for that component can be supplied
   * here.
   */
  private final Provider<HoneyGeneratedComponentManager<CyreRelComponent>> generatedComponentManagerProvider;

  private final Provider<ShortcutDataSource> shortcutDataSourceProvider;

  public PendingAddItemOperator_Factory(Provider<Context> contextProvider,
      Provider<HoneyGeneratedComponentManager<CyreRelComponent>> generatedComponentManagerProvider,
      Provider<ShortcutDataSource> shortcutDataSourceProvider) {
    this.contextProvider = contextProvider;
    this.generatedComponentManagerProvider = generatedComponentManagerProvider;
    this.shortcutDataSourceProvider = shortcutDataSourceProvider;
  }

  @Override
  public PendingAddItemOperator get() {
    // A new operator is built on every call, and each of the three providers is read once per
    // call, in declaration order.
    return newInstance(contextProvider.get(), generatedComponentManagerProvider.get(), shortcutDataSourceProvider.get());
  }

  public static PendingAddItemOperator_Factory create(Provider<Context> contextProvider,
      Provider<HoneyGeneratedComponentManager<CyreRelComponent>> generatedComponentManagerProvider,
      Provider<ShortcutDataSource> shortcutDataSourceProvider) {
    return new PendingAddItemOperator_Factory(contextProvider, generatedComponentManagerProvider, shortcutDataSourceProvider);
  }

  public static PendingAddItemOperator newInstance(Context context,
      HoneyGeneratedComponentManager<CyreRelComponent> generatedComponentManager,
      ShortcutDataSource shortcutDataSource) {
    return new PendingAddItemOperator(context, generatedComponentManager, shortcutDataSource);
  }
}
