/*
 * Supplies a Context for injection from a base Context and a DisplayHelper, both passed unchanged
 * to WindowContextModule.provideFocusedDisplayContext. The two providers are resolved on every
 * get() call, and only references to them are kept between calls.
 */
package com.cyrerel.common.ui.window;

import android.content.Context;

import com.cyrerel.common.interfaces.DisplayHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WindowContextModule_ProvideFocusedDisplayContextFactory implements Factory<Context> {
  private final Provider<Context> contextProvider;

  private final Provider<DisplayHelper> displayHelperProvider;

  public WindowContextModule_ProvideFocusedDisplayContextFactory(Provider<Context> contextProvider,
      Provider<DisplayHelper> displayHelperProvider) {
    this.contextProvider = contextProvider;
    this.displayHelperProvider = displayHelperProvider;
  }

  @Override
  public Context get() {
    // Both providers are queried on each call, context first and then displayHelper. No result is
    // stored here.
    return provideFocusedDisplayContext(contextProvider.get(), displayHelperProvider.get());
  }

  public static WindowContextModule_ProvideFocusedDisplayContextFactory create(
      Provider<Context> contextProvider, Provider<DisplayHelper> displayHelperProvider) {
    return new WindowContextModule_ProvideFocusedDisplayContextFactory(contextProvider, displayHelperProvider);
  }

  /**
   * Static so that code holding both values can call it without a factory instance. The arguments
   * are forwarded as given.
   */
  public static Context provideFocusedDisplayContext(Context context, DisplayHelper displayHelper) {
    // A null result from the module method throws NullPointerException here instead of being
    // returned.
    return Preconditions.checkNotNullFromProvides(WindowContextModule.INSTANCE.provideFocusedDisplayContext(context, displayHelper));
  }
}
