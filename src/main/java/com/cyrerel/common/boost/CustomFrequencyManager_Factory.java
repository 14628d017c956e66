/*
 * Builds CustomFrequencyManager objects: get() takes a Context from the stored provider and passes
 * it through newInstance to the constructor. Nothing is cached here, so each get() call yields a
 * new object.
 */
package com.cyrerel.common.boost;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CustomFrequencyManager_Factory implements Factory<CustomFrequencyManager> {
  private final Provider<Context> contextProvider;

  public CustomFrequencyManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CustomFrequencyManager get() {
    // The Context is fetched on every get() call, not when the factory is created, so the provider
    // decides which Context each new manager receives.
    return newInstance(contextProvider.get());
  }

  public static CustomFrequencyManager_Factory create(Provider<Context> contextProvider) {
    return new CustomFrequencyManager_Factory(contextProvider);
  }

  public static CustomFrequencyManager newInstance(Context context) {
    return new CustomFrequencyManager(context);
  }
}
