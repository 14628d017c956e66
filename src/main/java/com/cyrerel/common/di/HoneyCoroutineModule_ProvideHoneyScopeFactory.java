/*
 * Supplies the CoroutineScope that HoneyCoroutineModule.provideHoneyScope builds from a
 * dispatcher. get() fetches a dispatcher from dispatcherProvider on each call and hands it, with
 * the stored module, to the static helper. The helper invokes the module method and rejects a null
 * result. Nothing is cached, so every get() produces whatever scope the module returns for that
 * dispatcher.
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
public final class HoneyCoroutineModule_ProvideHoneyScopeFactory implements Factory<CoroutineScope> {
  private final HoneyCoroutineModule module;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public HoneyCoroutineModule_ProvideHoneyScopeFactory(HoneyCoroutineModule module,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.module = module;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public CoroutineScope get() {
    return provideHoneyScope(module, dispatcherProvider.get());
  }

  public static HoneyCoroutineModule_ProvideHoneyScopeFactory create(HoneyCoroutineModule module,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new HoneyCoroutineModule_ProvideHoneyScopeFactory(module, dispatcherProvider);
  }

  public static CoroutineScope provideHoneyScope(HoneyCoroutineModule instance,
      CoroutineDispatcher dispatcher) {
    // checkNotNullFromProvides turns a null scope from the module into a NullPointerException
    // instead of passing it on to injected code.
    return Preconditions.checkNotNullFromProvides(instance.provideHoneyScope(dispatcher));
  }
}
