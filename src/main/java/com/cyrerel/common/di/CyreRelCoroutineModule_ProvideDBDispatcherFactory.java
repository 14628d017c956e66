/*
 * Exposes the ExecutorCoroutineDispatcher from CyreRelCoroutineModule.provideDBDispatcher as a
 * Factory. get() passes the stored module to the static helper.
 */
package com.cyrerel.common.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.ExecutorCoroutineDispatcher;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class CyreRelCoroutineModule_ProvideDBDispatcherFactory implements Factory<ExecutorCoroutineDispatcher> {
  private final CyreRelCoroutineModule module;

  public CyreRelCoroutineModule_ProvideDBDispatcherFactory(CyreRelCoroutineModule module) {
    this.module = module;
  }

  @Override
  public ExecutorCoroutineDispatcher get() {
    return provideDBDispatcher(module);
  }

  public static CyreRelCoroutineModule_ProvideDBDispatcherFactory create(
      CyreRelCoroutineModule module) {
    return new CyreRelCoroutineModule_ProvideDBDispatcherFactory(module);
  }

  public static ExecutorCoroutineDispatcher provideDBDispatcher(CyreRelCoroutineModule instance) {
    // Rejects a null result with NullPointerException. The dispatcher is only handed out here and
    // never closed, so closing it is left to its owner.
    return Preconditions.checkNotNullFromProvides(instance.provideDBDispatcher());
  }
}
