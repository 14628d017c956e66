/*
 * Fills the generatedComponentManager field of a SALoggingImpl that already exists. injectMembers
 * draws the value from a stored provider, while the static injectGeneratedComponentManager takes
 * it directly. SALoggingImpl_Factory uses the static form right after construction.
 */
package com.cyrerel.common.salogging;

import com.cyrerel.common.di.HoneyGeneratedComponentManager;
import com.cyrerel.common.di.CyreRelComponent;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SALoggingImpl_MembersInjector implements MembersInjector<SALoggingImpl> {
  private final Provider<HoneyGeneratedComponentManager<CyreRelComponent>> generatedComponentManagerProvider;

  public SALoggingImpl_MembersInjector(
      Provider<HoneyGeneratedComponentManager<CyreRelComponent>> generatedComponentManagerProvider) {
    this.generatedComponentManagerProvider = generatedComponentManagerProvider;
  }

  public static MembersInjector<SALoggingImpl> create(
      Provider<HoneyGeneratedComponentManager<CyreRelComponent>> generatedComponentManagerProvider) {
    return new SALoggingImpl_MembersInjector(generatedComponentManagerProvider);
  }

  @Override
  public void injectMembers(SALoggingImpl instance) {
    // The provider is queried on every call, so injecting the same object twice can overwrite the
    // field with whatever the provider returns the second time.
    injectGeneratedComponentManager(instance, generatedComponentManagerProvider.get());
  }

  public static void injectGeneratedComponentManager(SALoggingImpl instance,
      HoneyGeneratedComponentManager<CyreRelComponent> generatedComponentManager) {
    // This writes the field directly, so SALoggingImpl must keep it visible to this package.
    instance.generatedComponentManager = generatedComponentManager;
  }
}
