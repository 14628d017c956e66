/*
 * Exposes the CoroutineDispatcher from CyreRelCoroutineModule.provideCyreRelSingleDispatcher as a
 * Factory. get() forwards the stored module to the static helper and takes no other input.
 */
package com.cyrerel.common.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class CyreRelCoroutineModule_ProvideCyreRelSingleDispatcherFactory implements Factory<CoroutineDispatcher> {
  private final CyreRelCoroutineModule module;

  public CyreRelCoroutineModule_ProvideCyreRelSingleDispatcherFactory(
      CyreRelCoroutineModule module) {
    this.module = module;
  }

  @Override
  public CoroutineDispatcher get() {
    return provideCyreRelSingleDispatcher(module);
  }

  public static CyreRelCoroutineModule_ProvideCyreRelSingleDispatcherFactory create(
      CyreRelCoroutineModule module) {
    return new CyreRelCoroutineModule_ProvideCyreRelSingleDispatcherFactory(module);
  }

  public static CoroutineDispatcher provideCyreRelSingleDispatcher(
      CyreRelCoroutineModule instance) {
    // A null result raises NullPointerException. Each call invokes the module method again, so
    // reuse of one dispatcher depends on that method.
    return Preconditions.checkNotNullFromProvides(instance.provideCyreRelSingleDispatcher());
  }
}
