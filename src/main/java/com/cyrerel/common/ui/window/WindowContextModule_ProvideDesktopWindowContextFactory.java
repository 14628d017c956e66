/*
 * Supplies a Context for injection by forwarding the injected Context to
 * WindowContextModule.provideDesktopWindowContext. The Context is fetched again on every get()
 * call.
 */
package com.cyrerel.common.ui.window;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WindowContextModule_ProvideDesktopWindowContextFactory implements Factory<Context> {
  private final Provider<Context> contextProvider;

  public WindowContextModule_ProvideDesktopWindowContextFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Context get() {
    // Nothing is cached, so two calls can return different objects if the module or the provider
    // creates new ones.
    return provideDesktopWindowContext(contextProvider.get());
  }

  public static WindowContextModule_ProvideDesktopWindowContextFactory create(
      Provider<Context> contextProvider) {
    return new WindowContextModule_ProvideDesktopWindowContextFactory(contextProvider);
  }

  public static Context provideDesktopWindowContext(Context context) {
    // checkNotNullFromProvides turns a null from the module method into a NullPointerException at
    // this point.
    return Preconditions.checkNotNullFromProvides(WindowContextModule.INSTANCE.provideDesktopWindowContext(context));
  }
}
