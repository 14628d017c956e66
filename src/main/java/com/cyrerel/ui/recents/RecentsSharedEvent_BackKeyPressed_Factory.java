/*
 * Supplies RecentsSharedEvent.BackKeyPressed objects for injection. create() returns one shared
 * factory, and every get() or newInstance() call makes a fresh event object rather than reusing
 * one.
 */
package com.cyrerel.ui.recents;

import dagger.internal.Factory;

public final class RecentsSharedEvent_BackKeyPressed_Factory implements Factory<RecentsSharedEvent.BackKeyPressed> {
  @Override
  public RecentsSharedEvent.BackKeyPressed get() {
    return newInstance();
  }

  public static RecentsSharedEvent_BackKeyPressed_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RecentsSharedEvent.BackKeyPressed newInstance() {
    return new RecentsSharedEvent.BackKeyPressed();
  }

  private static final class InstanceHolder {
    private static final RecentsSharedEvent_BackKeyPressed_Factory INSTANCE = new RecentsSharedEvent_BackKeyPressed_Factory();
  }
}
