/*
 * Supplies MinusOnePageAppDataParser objects to Dagger from a Context provider. get() reads the
 * provider and passes the Context to newInstance, which calls the constructor.
 */
package com.cyrerel.common.minusonepage;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinusOnePageAppDataParser_Factory implements Factory<MinusOnePageAppDataParser> {
  private final Provider<Context> contextProvider;

  public MinusOnePageAppDataParser_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public MinusOnePageAppDataParser get() {
    // The Context is fetched on each call, so each get() builds a separate parser.
    return newInstance(contextProvider.get());
  }

  public static MinusOnePageAppDataParser_Factory create(Provider<Context> contextProvider) {
    return new MinusOnePageAppDataParser_Factory(contextProvider);
  }

  public static MinusOnePageAppDataParser newInstance(Context context) {
    return new MinusOnePageAppDataParser(context);
  }
}
