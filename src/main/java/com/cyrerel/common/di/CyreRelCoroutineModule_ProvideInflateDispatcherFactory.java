/*
 * Exposes the ExecutorCoroutineDispatcher from CyreRelCoroutineModule.provideInflateDispatcher as
 * a Factory. get() delegates to the static helper with the module stored at construction.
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
public final class CyreRelCoroutineModule_ProvideInflateDispatcherFactory implements Factory<ExecutorCoroutineDispatcher> {
  private final CyreRelCoroutineModule module;

  public CyreRelCoroutineModule_ProvideInflateDispatcherFactory(
      CyreRelCoroutineModule module) {
    this.module = module;
  }

  @Override
  public ExecutorCoroutineDispatcher get() {
    return provideInflateDispatcher(module);
  }

  public static CyreRelCoroutineModule_ProvideInflateDispatcherFactory create(
      CyreRelCoroutineModule module) {
    return new CyreRelCoroutineModule_ProvideInflateDispatcherFactory(module);
  }

  public static ExecutorCoroutineDispatcher provideInflateDispatcher(
      CyreRelCoroutineModule instance) {
    // Throws NullPointerException on a null result. Each call reaches the module method again, and
    // this factory never closes the dispatcher it returns.
    return Preconditions.checkNotNullFromProvides(instance.provideInflateDispatcher());
  }
}
