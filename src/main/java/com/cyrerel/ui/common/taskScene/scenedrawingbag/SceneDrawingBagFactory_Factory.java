/*
 * Dagger factory for SceneDrawingBagFactory: get() takes a SyreVelRepository from the stored
 * provider and passes it to newInstance, which calls the constructor directly.
 */
package com.cyrerel.ui.common.taskScene.scenedrawingbag;

import com.cyrerel.ui.common.syreVelLayout.SyreVelRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a SceneDrawingBagFactory from a SyreVelRepository provider.
 */
public final class SceneDrawingBagFactory_Factory implements Factory<SceneDrawingBagFactory> {
  private final Provider<SyreVelRepository> syreVelRepositoryProvider;

  public SceneDrawingBagFactory_Factory(
      Provider<SyreVelRepository> syreVelRepositoryProvider) {
    this.syreVelRepositoryProvider = syreVelRepositoryProvider;
  }

  @Override
  public SceneDrawingBagFactory get() {
    // The provider is asked on every call, so whether two calls share one repository depends on
    // how the provider is scoped, not on this factory.
    return newInstance(syreVelRepositoryProvider.get());
  }

  public static SceneDrawingBagFactory_Factory create(
      Provider<SyreVelRepository> syreVelRepositoryProvider) {
    return new SceneDrawingBagFactory_Factory(syreVelRepositoryProvider);
  }

  public static SceneDrawingBagFactory newInstance(SyreVelRepository syreVelRepository) {
    return new SceneDrawingBagFactory(syreVelRepository);
  }
}
