/*
 * Builds SpaceDataInjector in two steps: constructor injection with the database source, then
 * field injection of the generated component manager through SpaceDataInjector_MembersInjector.
 * The create and newInstance methods follow the same pattern as the other factories, but
 * newInstance on its own leaves the field unset.
 */
package com.cyrerel.ui.common.model;

import com.cyrerel.common.di.HoneyGeneratedComponentManager;
import com.cyrerel.common.di.CyreRelComponent;
import com.cyrerel.sdk.database.HoneyDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SpaceDataInjector_Factory implements Factory<SpaceDataInjector> {
  private final Provider<HoneyDataSource> honeyDataSourceProvider;

  private final Provider<HoneyGeneratedComponentManager<CyreRelComponent>> generatedComponentManagerProvider;

  public SpaceDataInjector_Factory(Provider<HoneyDataSource> honeyDataSourceProvider,
      Provider<HoneyGeneratedComponentManager<CyreRelComponent>> generatedComponentManagerProvider) {
    this.honeyDataSourceProvider = honeyDataSourceProvider;
    this.generatedComponentManagerProvider = generatedComponentManagerProvider;
  }

  @Override
  public SpaceDataInjector get() {
    SpaceDataInjector instance = newInstance(honeyDataSourceProvider.get());
    // The manager is assigned only after the constructor returns, so code in the SpaceDataInjector
    // constructor cannot rely on it. Skipping this step would return an instance whose manager
    // field was never set.
    SpaceDataInjector_MembersInjector.injectGeneratedComponentManager(instance, generatedComponentManagerProvider.get());
    return instance;
  }

  public static SpaceDataInjector_Factory create(
      Provider<HoneyDataSource> honeyDataSourceProvider,
      Provider<HoneyGeneratedComponentManager<CyreRelComponent>> generatedComponentManagerProvider) {
    return new SpaceDataInjector_Factory(honeyDataSourceProvider, generatedComponentManagerProvider);
  }

  public static SpaceDataInjector newInstance(HoneyDataSource honeyDataSource) {
    return new SpaceDataInjector(honeyDataSource);
  }
}
