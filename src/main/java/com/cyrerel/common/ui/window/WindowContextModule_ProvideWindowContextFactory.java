/*
 * Supplies a Context for injection by forwarding the injected Context to
 * WindowContextModule.provideWindowContext. Nothing is kept between get() calls.
 */
package com.cyrerel.common.ui.window;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WindowContextModule_ProvideWindowContextFactory implements Factory<Context> {
  private final Provider<Context> contextProvider;

  public WindowContextModule_ProvideWindowContextFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Context get() {
    // contextProvider is queried on every call, so the result can change if the provider returns
    // different objects.
    return provideWindowContext(contextProvider.get());
  }

  public static WindowContextModule_ProvideWindowContextFactory create(
      Provider<Context> contextProvider) {
    return new WindowContextModule_ProvideWindowContextFactory(contextProvider);
  }

  public static Context provideWindowContext(Context context) {
    // A null from the module method ends in NullPointerException here, never in a null return.
    return Preconditions.checkNotNullFromProvides(WindowContextModule.INSTANCE.provideWindowContext(context));
  }
}
