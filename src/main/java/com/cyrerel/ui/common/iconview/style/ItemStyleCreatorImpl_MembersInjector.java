/*
 * Fills the generatedComponentManager field of an ItemStyleCreatorImpl that already exists.
 * injectMembers takes the value from the stored provider, while the static
 * injectGeneratedComponentManager takes a value from its caller;
 * ItemStyleCreatorImpl_Factory.get() uses the static form.
 */
package com.cyrerel.ui.common.iconview.style;

import com.cyrerel.common.di.HoneyGeneratedComponentManager;
import com.cyrerel.common.di.CyreRelComponent;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ItemStyleCreatorImpl_MembersInjector implements MembersInjector<ItemStyleCreatorImpl> {
  private final Provider<HoneyGeneratedComponentManager<CyreRelComponent>> generatedComponentManagerProvider;

  public ItemStyleCreatorImpl_MembersInjector(
      Provider<HoneyGeneratedComponentManager<CyreRelComponent>> generatedComponentManagerProvider) {
    this.generatedComponentManagerProvider = generatedComponentManagerProvider;
  }

  public static MembersInjector<ItemStyleCreatorImpl> create(
      Provider<HoneyGeneratedComponentManager<CyreRelComponent>> generatedComponentManagerProvider) {
    return new ItemStyleCreatorImpl_MembersInjector(generatedComponentManagerProvider);
  }

  @Override
  public void injectMembers(ItemStyleCreatorImpl instance) {
    // A value is pulled from the provider on each call, so injecting the same object twice
    // overwrites the field.
    injectGeneratedComponentManager(instance, generatedComponentManagerProvider.get());
  }

  /**
   * Being static, this can be called from the factory without building an injector. It is a single
   * direct assignment with no null check.
   */
  public static void injectGeneratedComponentManager(ItemStyleCreatorImpl instance,
      HoneyGeneratedComponentManager<CyreRelComponent> generatedComponentManager) {
    instance.generatedComponentManager = generatedComponentManager;
  }
}
