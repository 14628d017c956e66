/*
 * Supplies a Context for injection by passing the injected Context to
 * WindowContextModule.provideTaskBarWindowContext. The Context is fetched anew on each get() call.
 */
package com.cyrerel.common.ui.window;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WindowContextModule_ProvideTaskBarWindowContextFactory implements Factory<Context> {
  private final Provider<Context> contextProvider;

  public WindowContextModule_ProvideTaskBarWindowContextFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Context get() {
    // The provider is asked on every call, so this factory keeps no Context of its own.
    return provideTaskBarWindowContext(contextProvider.get());
  }

  public static WindowContextModule_ProvideTaskBarWindowContextFactory create(
      Provider<Context> contextProvider) {
    return new WindowContextModule_ProvideTaskBarWindowContextFactory(contextProvider);
  }

  public static Context provideTaskBarWindowContext(Context context) {
    // checkNotNullFromProvides throws NullPointerException when the module method returns null, so
    // callers always receive a Context.
    return Preconditions.checkNotNullFromProvides(WindowContextModule.INSTANCE.provideTaskBarWindowContext(context));
  }
}
