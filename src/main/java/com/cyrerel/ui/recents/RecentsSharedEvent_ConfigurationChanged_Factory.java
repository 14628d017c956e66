/*
 * Provides RecentsSharedEvent.ConfigurationChanged values to Dagger. The factory itself is a
 * lazily built singleton, yet each get() produces a distinct event object.
 */
package com.cyrerel.ui.recents;

import dagger.internal.Factory;

public final class RecentsSharedEvent_ConfigurationChanged_Factory implements Factory<RecentsSharedEvent.ConfigurationChanged> {
  @Override
  public RecentsSharedEvent.ConfigurationChanged get() {
    return newInstance();
  }

  public static RecentsSharedEvent_ConfigurationChanged_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RecentsSharedEvent.ConfigurationChanged newInstance() {
    return new RecentsSharedEvent.ConfigurationChanged();
  }

  /**
   * The holder class keeps the singleton uncreated until create() first loads it.
   */
  private static final class InstanceHolder {
    private static final RecentsSharedEvent_ConfigurationChanged_Factory INSTANCE = new RecentsSharedEvent_ConfigurationChanged_Factory();
  }
}
