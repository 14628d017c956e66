/*
 * Gives Dagger a way to build BadgeIconProviderUtils: get() resolves the Context provider and
 * passes the result to newInstance, which calls the one-argument constructor, so every call
 * produces a new object.
 */
package com.cyrerel.ui.common.widget;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BadgeIconProviderUtils_Factory implements Factory<BadgeIconProviderUtils> {
  private final Provider<Context> contextProvider;

  public BadgeIconProviderUtils_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BadgeIconProviderUtils get() {
    return newInstance(contextProvider.get());
  }

  public static BadgeIconProviderUtils_Factory create(Provider<Context> contextProvider) {
    return new BadgeIconProviderUtils_Factory(contextProvider);
  }

  public static BadgeIconProviderUtils newInstance(Context context) {
    return new BadgeIconProviderUtils(context);
  }
}
