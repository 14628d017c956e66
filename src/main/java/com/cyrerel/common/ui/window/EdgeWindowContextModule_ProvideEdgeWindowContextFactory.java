/*
 * Supplies a Context for injection. It hands the injected Context to
 * EdgeWindowContextModule.provideEdgeWindowContext and returns the result, resolving both afresh
 * on each get() call.
 */
package com.cyrerel.common.ui.window;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EdgeWindowContextModule_ProvideEdgeWindowContextFactory implements Factory<Context> {
  private final Provider<Context> contextProvider;

  public EdgeWindowContextModule_ProvideEdgeWindowContextFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Context get() {
    // contextProvider is queried on every call, so this factory never holds on to a Context.
    return provideEdgeWindowContext(contextProvider.get());
  }

  public static EdgeWindowContextModule_ProvideEdgeWindowContextFactory create(
      Provider<Context> contextProvider) {
    return new EdgeWindowContextModule_ProvideEdgeWindowContextFactory(contextProvider);
  }

  public static Context provideEdgeWindowContext(Context context) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so
    // null never reaches an injection site.
    return Preconditions.checkNotNullFromProvides(EdgeWindowContextModule.INSTANCE.provideEdgeWindowContext(context));
  }
}
