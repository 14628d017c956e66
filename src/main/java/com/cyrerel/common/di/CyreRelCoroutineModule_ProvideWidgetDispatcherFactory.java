/*
 * Supplies the widget coroutine dispatcher to Dagger by calling the module's
 * provideWidgetDispatcher on every get(). This factory keeps no instance, so any sharing of the
 * dispatcher depends on the module or on the component's scoping.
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
public final class CyreRelCoroutineModule_ProvideWidgetDispatcherFactory implements Factory<CoroutineDispatcher> {
  private final CyreRelCoroutineModule module;

  public CyreRelCoroutineModule_ProvideWidgetDispatcherFactory(CyreRelCoroutineModule module) {
    this.module = module;
  }

  @Override
  public CoroutineDispatcher get() {
    return provideWidgetDispatcher(module);
  }

  public static CyreRelCoroutineModule_ProvideWidgetDispatcherFactory create(
      CyreRelCoroutineModule module) {
    return new CyreRelCoroutineModule_ProvideWidgetDispatcherFactory(module);
  }

  public static CoroutineDispatcher provideWidgetDispatcher(CyreRelCoroutineModule instance) {
    // A null from the module throws here instead of reaching the code that receives it.
    return Preconditions.checkNotNullFromProvides(instance.provideWidgetDispatcher());
  }
}
