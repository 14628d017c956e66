/*
 * Provides the Context that ConcurrencyModule.provideHomeAppContext derives from an incoming
 * Context. get() fetches that input from contextProvider on each call. The static helper passes it
 * to the module method and checks the result for null.
 */
package com.cyrerel.common.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ConcurrencyModule_ProvideHomeAppContextFactory implements Factory<Context> {
  private final ConcurrencyModule module;

  private final Provider<Context> contextProvider;

  public ConcurrencyModule_ProvideHomeAppContextFactory(ConcurrencyModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Context get() {
    return provideHomeAppContext(module, contextProvider.get());
  }

  public static ConcurrencyModule_ProvideHomeAppContextFactory create(ConcurrencyModule module,
      Provider<Context> contextProvider) {
    return new ConcurrencyModule_ProvideHomeAppContextFactory(module, contextProvider);
  }

  public static Context provideHomeAppContext(ConcurrencyModule instance, Context context) {
    // The result is whatever Context the module returns for the given one, not necessarily the
    // same object. A null return throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideHomeAppContext(context));
  }
}
