/*
 * Creates DvfsManagerImpl objects in two steps. First, get() reads the context, scope and
 * transition dispatcher providers and passes them through newInstance to the three-argument
 * constructor. Then it takes a CustomFrequencyManager from the fourth provider and gives it to
 * DvfsManagerImpl_MembersInjector, which writes it into the new instance's field. Each get() call
 * returns a new object with both steps done.
 */
package com.cyrerel.common.boost;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "nullness:initialization.field.uninitialized"
})
public final class DvfsManagerImpl_Factory implements Factory<DvfsManagerImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<CoroutineDispatcher> transitionDispatcherProvider;

  // Not a constructor argument: its value reaches the instance only through the field write in
  // get().
  private final Provider<CustomFrequencyManager> customFrequencyManagerProvider;

  public DvfsManagerImpl_Factory(Provider<Context> contextProvider,
      Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> transitionDispatcherProvider,
      Provider<CustomFrequencyManager> customFrequencyManagerProvider) {
    this.contextProvider = contextProvider;
    this.scopeProvider = scopeProvider;
    this.transitionDispatcherProvider = transitionDispatcherProvider;
    this.customFrequencyManagerProvider = customFrequencyManagerProvider;
  }

  @Override
  public DvfsManagerImpl get() {
    DvfsManagerImpl instance = newInstance(contextProvider.get(), scopeProvider.get(), transitionDispatcherProvider.get());
    // Runs after the constructor has returned, so customFrequencyManager is not yet set by this
    // factory while DvfsManagerImpl's constructor runs, and code there must not rely on it.
    // Calling newInstance alone skips this step.
    DvfsManagerImpl_MembersInjector.injectCustomFrequencyManager(instance, customFrequencyManagerProvider.get());
    return instance;
  }

  public static DvfsManagerImpl_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> transitionDispatcherProvider,
      Provider<CustomFrequencyManager> customFrequencyManagerProvider) {
    return new DvfsManagerImpl_Factory(contextProvider, scopeProvider, transitionDispatcherProvider, customFrequencyManagerProvider);
  }

  public static DvfsManagerImpl newInstance(Context context, CoroutineScope scope,
      CoroutineDispatcher transitionDispatcher) {
    return new DvfsManagerImpl(context, scope, transitionDispatcher);
  }
}
