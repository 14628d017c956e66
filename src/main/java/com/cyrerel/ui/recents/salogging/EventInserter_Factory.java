/*
 * Builds an EventInserter for Dagger from a single provider of an Android Context, resolving that
 * provider inside get() and passing the result to newInstance.
 */
package com.cyrerel.ui.recents.salogging;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventInserter_Factory implements Factory<EventInserter> {
  private final Provider<Context> contextProvider;

  public EventInserter_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * Each call asks the provider for a Context and returns a new EventInserter.
   */
  @Override
  public EventInserter get() {
    return newInstance(contextProvider.get());
  }

  public static EventInserter_Factory create(Provider<Context> contextProvider) {
    return new EventInserter_Factory(contextProvider);
  }

  public static EventInserter newInstance(Context context) {
    return new EventInserter(context);
  }
}
