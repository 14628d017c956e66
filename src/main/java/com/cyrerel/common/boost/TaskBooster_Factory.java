/*
 * Supplies TaskBooster objects: get() asks the scope and dispatcher providers for their current
 * values and passes them, scope first, through newInstance to the two-argument constructor. The
 * factory keeps no built instance, so each get() returns a new TaskBooster.
 */
package com.cyrerel.common.boost;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TaskBooster_Factory implements Factory<TaskBooster> {
  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public TaskBooster_Factory(Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.scopeProvider = scopeProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public TaskBooster get() {
    // Argument order matches the constructor (scope, then dispatcher), and both providers are
    // queried again on every call.
    return newInstance(scopeProvider.get(), dispatcherProvider.get());
  }

  public static TaskBooster_Factory create(Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new TaskBooster_Factory(scopeProvider, dispatcherProvider);
  }

  public static TaskBooster newInstance(CoroutineScope scope, CoroutineDispatcher dispatcher) {
    return new TaskBooster(scope, dispatcher);
  }
}
