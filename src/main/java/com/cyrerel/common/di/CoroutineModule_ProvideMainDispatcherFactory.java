/*
 * Exposes CoroutineModule.provideMainDispatcher as a Factory: get() delegates to the static helper
 * with the module stored at construction.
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
public final class CoroutineModule_ProvideMainDispatcherFactory implements Factory<CoroutineDispatcher> {
  private final CoroutineModule module;

  public CoroutineModule_ProvideMainDispatcherFactory(CoroutineModule module) {
    this.module = module;
  }

  @Override
  public CoroutineDispatcher get() {
    return provideMainDispatcher(module);
  }

  public static CoroutineModule_ProvideMainDispatcherFactory create(CoroutineModule module) {
    return new CoroutineModule_ProvideMainDispatcherFactory(module);
  }

  public static CoroutineDispatcher provideMainDispatcher(CoroutineModule instance) {
    // Null is rejected with NullPointerException. The module method decides whether repeated calls
    // return the same dispatcher.
    return Preconditions.checkNotNullFromProvides(instance.provideMainDispatcher());
  }
}
