/*
 * Wraps ApplicationScopeModule.provideIconDispatcher as a Factory: get() delegates to the static
 * helper, which calls the module stored at construction.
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
public final class ApplicationScopeModule_ProvideIconDispatcherFactory implements Factory<CoroutineDispatcher> {
  private final ApplicationScopeModule module;

  public ApplicationScopeModule_ProvideIconDispatcherFactory(ApplicationScopeModule module) {
    this.module = module;
  }

  @Override
  public CoroutineDispatcher get() {
    return provideIconDispatcher(module);
  }

  public static ApplicationScopeModule_ProvideIconDispatcherFactory create(
      ApplicationScopeModule module) {
    return new ApplicationScopeModule_ProvideIconDispatcherFactory(module);
  }

  public static CoroutineDispatcher provideIconDispatcher(ApplicationScopeModule instance) {
    // A null result becomes a NullPointerException. The module method runs on every get(), so any
    // sharing of one dispatcher is up to it.
    return Preconditions.checkNotNullFromProvides(instance.provideIconDispatcher());
  }
}
