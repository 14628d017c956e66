/*
 * Builds LocatedAppBouncing objects for dependency injection; get() reads the Context provider and
 * passes the value to newInstance, which calls the one-argument constructor.
 */
package com.cyrerel.ui.common;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocatedAppBouncing_Factory implements Factory<LocatedAppBouncing> {
  private final Provider<Context> contextProvider;

  public LocatedAppBouncing_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * Returns a new instance on every call; nothing here caches it.
   */
  @Override
  public LocatedAppBouncing get() {
    return newInstance(contextProvider.get());
  }

  public static LocatedAppBouncing_Factory create(Provider<Context> contextProvider) {
    return new LocatedAppBouncing_Factory(contextProvider);
  }

  public static LocatedAppBouncing newInstance(Context context) {
    return new LocatedAppBouncing(context);
  }
}
