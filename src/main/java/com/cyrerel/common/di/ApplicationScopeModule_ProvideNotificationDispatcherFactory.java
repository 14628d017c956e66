/*
 * Wraps ApplicationScopeModule.provideNotificationDispatcher as a Factory of CoroutineDispatcher.
 * get() passes the stored module to the static helper, and code that already holds a module can
 * call that helper without a factory.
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
public final class ApplicationScopeModule_ProvideNotificationDispatcherFactory implements Factory<CoroutineDispatcher> {
  private final ApplicationScopeModule module;

  public ApplicationScopeModule_ProvideNotificationDispatcherFactory(
      ApplicationScopeModule module) {
    this.module = module;
  }

  @Override
  public CoroutineDispatcher get() {
    return provideNotificationDispatcher(module);
  }

  public static ApplicationScopeModule_ProvideNotificationDispatcherFactory create(
      ApplicationScopeModule module) {
    return new ApplicationScopeModule_ProvideNotificationDispatcherFactory(module);
  }

  public static CoroutineDispatcher provideNotificationDispatcher(
      ApplicationScopeModule instance) {
    // Rejects a null return with NullPointerException, so the dispatcher handed out is never null.
    return Preconditions.checkNotNullFromProvides(instance.provideNotificationDispatcher());
  }
}
