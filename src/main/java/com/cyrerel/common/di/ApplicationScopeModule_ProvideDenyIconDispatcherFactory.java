/*
 * Wraps ApplicationScopeModule.provideDenyIconDispatcher as a Factory. get() and the static helper
 * both end in one call to that module method, and its result is checked for null.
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
public final class ApplicationScopeModule_ProvideDenyIconDispatcherFactory implements Factory<CoroutineDispatcher> {
  private final ApplicationScopeModule module;

  public ApplicationScopeModule_ProvideDenyIconDispatcherFactory(ApplicationScopeModule module) {
    this.module = module;
  }

  @Override
  public CoroutineDispatcher get() {
    return provideDenyIconDispatcher(module);
  }

  public static ApplicationScopeModule_ProvideDenyIconDispatcherFactory create(
      ApplicationScopeModule module) {
    return new ApplicationScopeModule_ProvideDenyIconDispatcherFactory(module);
  }

  public static CoroutineDispatcher provideDenyIconDispatcher(ApplicationScopeModule instance) {
    // Throws NullPointerException if the module returns null. No caching happens here, so repeated
    // get() calls re-run the module method.
    return Preconditions.checkNotNullFromProvides(instance.provideDenyIconDispatcher());
  }
}
