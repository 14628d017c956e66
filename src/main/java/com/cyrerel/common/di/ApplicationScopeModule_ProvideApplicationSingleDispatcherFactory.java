/*
 * Exposes the CoroutineDispatcher returned by
 * ApplicationScopeModule.provideApplicationSingleDispatcher. get() forwards the stored module to
 * the static helper and needs no other input.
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
public final class ApplicationScopeModule_ProvideApplicationSingleDispatcherFactory implements Factory<CoroutineDispatcher> {
  private final ApplicationScopeModule module;

  public ApplicationScopeModule_ProvideApplicationSingleDispatcherFactory(
      ApplicationScopeModule module) {
    this.module = module;
  }

  @Override
  public CoroutineDispatcher get() {
    return provideApplicationSingleDispatcher(module);
  }

  public static ApplicationScopeModule_ProvideApplicationSingleDispatcherFactory create(
      ApplicationScopeModule module) {
    return new ApplicationScopeModule_ProvideApplicationSingleDispatcherFactory(module);
  }

  public static CoroutineDispatcher provideApplicationSingleDispatcher(
      ApplicationScopeModule instance) {
    // A null from the module method raises NullPointerException here instead of reaching injected
    // code. Each call runs the module method again, so whether the same dispatcher comes back
    // depends on that method.
    return Preconditions.checkNotNullFromProvides(instance.provideApplicationSingleDispatcher());
  }
}
