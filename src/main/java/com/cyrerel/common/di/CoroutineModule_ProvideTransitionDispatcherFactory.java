/*
 * Exposes CoroutineModule.provideTransitionDispatcher as a Factory: get() calls the static helper
 * with the module held since construction.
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
public final class CoroutineModule_ProvideTransitionDispatcherFactory implements Factory<CoroutineDispatcher> {
  private final CoroutineModule module;

  public CoroutineModule_ProvideTransitionDispatcherFactory(CoroutineModule module) {
    this.module = module;
  }

  @Override
  public CoroutineDispatcher get() {
    return provideTransitionDispatcher(module);
  }

  public static CoroutineModule_ProvideTransitionDispatcherFactory create(CoroutineModule module) {
    return new CoroutineModule_ProvideTransitionDispatcherFactory(module);
  }

  public static CoroutineDispatcher provideTransitionDispatcher(CoroutineModule instance) {
    // A null return raises NullPointerException. No result is kept, so each get() asks the module
    // again.
    return Preconditions.checkNotNullFromProvides(instance.provideTransitionDispatcher());
  }
}
