/*
 * Performs field injection for SpaceDataInjector. The instance method resolves the component
 * manager from its provider, and the static helper writes it straight into the instance field.
 * Because the helper is static, the factory can reuse it without creating a MembersInjector
 * object.
 */
package com.cyrerel.ui.common.model;

import com.cyrerel.common.di.HoneyGeneratedComponentManager;
import com.cyrerel.common.di.CyreRelComponent;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SpaceDataInjector_MembersInjector implements MembersInjector<SpaceDataInjector> {
  private final Provider<HoneyGeneratedComponentManager<CyreRelComponent>> generatedComponentManagerProvider;

  public SpaceDataInjector_MembersInjector(
      Provider<HoneyGeneratedComponentManager<CyreRelComponent>> generatedComponentManagerProvider) {
    this.generatedComponentManagerProvider = generatedComponentManagerProvider;
  }

  public static MembersInjector<SpaceDataInjector> create(
      Provider<HoneyGeneratedComponentManager<CyreRelComponent>> generatedComponentManagerProvider) {
    return new SpaceDataInjector_MembersInjector(generatedComponentManagerProvider);
  }

  @Override
  public void injectMembers(SpaceDataInjector instance) {
    injectGeneratedComponentManager(instance, generatedComponentManagerProvider.get());
  }

  public static void injectGeneratedComponentManager(SpaceDataInjector instance,
      HoneyGeneratedComponentManager<CyreRelComponent> generatedComponentManager) {
    // The direct assignment requires the field to be visible to this class in the same package.
    // Repeated calls simply overwrite the previous manager.
    instance.generatedComponentManager = generatedComponentManager;
  }
}
