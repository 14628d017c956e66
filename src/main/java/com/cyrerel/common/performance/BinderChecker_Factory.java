/*
 * Supplies BinderChecker objects to Dagger by reading a Context from the stored provider and
 * passing it to the constructor.
 */
package com.cyrerel.common.performance;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BinderChecker_Factory implements Factory<BinderChecker> {
  private final Provider<Context> contextProvider;

  public BinderChecker_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BinderChecker get() {
    // A new BinderChecker is constructed on every call, and the factory itself keeps no instance.
    return newInstance(contextProvider.get());
  }

  public static BinderChecker_Factory create(Provider<Context> contextProvider) {
    return new BinderChecker_Factory(contextProvider);
  }

  public static BinderChecker newInstance(Context context) {
    return new BinderChecker(context);
  }
}
