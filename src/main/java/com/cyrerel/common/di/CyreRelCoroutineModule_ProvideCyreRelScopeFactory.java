/*
 * Supplies the CoroutineScope that CyreRelCoroutineModule.provideCyreRelScope builds from a
 * dispatcher. get() pulls a dispatcher from dispatcherProvider and passes it, with the stored
 * module, to the static helper. The helper calls the module method and refuses a null result. The
 * dispatcher is read afresh on each get(), so the provider controls which one each scope is built
 * on.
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
public final class CyreRelCoroutineModule_ProvideCyreRelScopeFactory implements Factory<CoroutineScope> {
  private final CyreRelCoroutineModule module;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public CyreRelCoroutineModule_ProvideCyreRelScopeFactory(CyreRelCoroutineModule module,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.module = module;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public CoroutineScope get() {
    return provideCyreRelScope(module, dispatcherProvider.get());
  }

  public static CyreRelCoroutineModule_ProvideCyreRelScopeFactory create(
      CyreRelCoroutineModule module, Provider<CoroutineDispatcher> dispatcherProvider) {
    return new CyreRelCoroutineModule_ProvideCyreRelScopeFactory(module, dispatcherProvider);
  }

  public static CoroutineScope provideCyreRelScope(CyreRelCoroutineModule instance,
      CoroutineDispatcher dispatcher) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so the
    // caller always receives a non-null scope or an exception.
    return Preconditions.checkNotNullFromProvides(instance.provideCyreRelScope(dispatcher));
  }
}
