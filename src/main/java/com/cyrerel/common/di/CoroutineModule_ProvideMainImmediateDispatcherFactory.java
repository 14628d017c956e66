/*
 * Exposes CoroutineModule.provideMainImmediateDispatcher as a Factory of CoroutineDispatcher.
 * get() passes the stored module to the static helper, which can also be called directly with any
 * module instance.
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
public final class CoroutineModule_ProvideMainImmediateDispatcherFactory implements Factory<CoroutineDispatcher> {
  private final CoroutineModule module;

  public CoroutineModule_ProvideMainImmediateDispatcherFactory(CoroutineModule module) {
    this.module = module;
  }

  @Override
  public CoroutineDispatcher get() {
    return provideMainImmediateDispatcher(module);
  }

  public static CoroutineModule_ProvideMainImmediateDispatcherFactory create(CoroutineModule module
      ) {
    return new CoroutineModule_ProvideMainImmediateDispatcherFactory(module);
  }

  public static CoroutineDispatcher provideMainImmediateDispatcher(CoroutineModule instance) {
    // Throws NullPointerException when the module method returns null, and runs that method anew
    // on every call.
    return Preconditions.checkNotNullFromProvides(instance.provideMainImmediateDispatcher());
  }
}
