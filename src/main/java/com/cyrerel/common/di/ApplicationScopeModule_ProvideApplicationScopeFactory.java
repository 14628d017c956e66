/*
 * Supplies the CoroutineScope that ApplicationScopeModule.provideApplicationScope builds from a
 * dispatcher. get() takes a dispatcher from dispatcherProvider and hands it, with the stored
 * module, to the static helper. The helper calls the module method and rejects a null result. The
 * module is fixed for the factory's lifetime, while the dispatcher is fetched anew on each get().
 */
package com.cyrerel.common.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ApplicationScopeModule_ProvideApplicationScopeFactory implements Factory<CoroutineScope> {
  private final ApplicationScopeModule module;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public ApplicationScopeModule_ProvideApplicationScopeFactory(ApplicationScopeModule module,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.module = module;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public CoroutineScope get() {
    return provideApplicationScope(module, dispatcherProvider.get());
  }

  public static ApplicationScopeModule_ProvideApplicationScopeFactory create(
      ApplicationScopeModule module, Provider<CoroutineDispatcher> dispatcherProvider) {
    return new ApplicationScopeModule_ProvideApplicationScopeFactory(module, dispatcherProvider);
  }

  public static CoroutineScope provideApplicationScope(ApplicationScopeModule instance,
      CoroutineDispatcher dispatcher) {
    // checkNotNullFromProvides throws NullPointerException when the module method returns null, so
    // injected code never gets a null scope by this path.
    return Preconditions.checkNotNullFromProvides(instance.provideApplicationScope(dispatcher));
  }
}
