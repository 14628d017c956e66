/*
 * Creates StatusLoggingHelper's sibling StkOperator for the Dagger graph, resolving the context
 * provider on each get call and passing it to the constructor. The create and newInstance methods
 * offer the same construction from a provider or from a ready context.
 */
package com.cyrerel.ui.common.model;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StkOperator_Factory implements Factory<StkOperator> {
  private final Provider<Context> contextProvider;

  public StkOperator_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public StkOperator get() {
    return newInstance(contextProvider.get());
  }

  public static StkOperator_Factory create(Provider<Context> contextProvider) {
    return new StkOperator_Factory(contextProvider);
  }

  public static StkOperator newInstance(Context context) {
    return new StkOperator(context);
  }
}
