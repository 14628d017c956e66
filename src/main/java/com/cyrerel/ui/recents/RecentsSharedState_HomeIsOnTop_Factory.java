/*
 * Supplies RecentsSharedState.HomeIsOnTop instances. The shared factory returned by create() keeps
 * no state, and each get() calls newInstance() to build a new object, so callers never share one
 * through this factory.
 */
package com.cyrerel.ui.recents;

import dagger.internal.Factory;

public final class RecentsSharedState_HomeIsOnTop_Factory implements Factory<RecentsSharedState.HomeIsOnTop> {
  @Override
  public RecentsSharedState.HomeIsOnTop get() {
    return newInstance();
  }

  public static RecentsSharedState_HomeIsOnTop_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RecentsSharedState.HomeIsOnTop newInstance() {
    return new RecentsSharedState.HomeIsOnTop();
  }

  private static final class InstanceHolder {
    private static final RecentsSharedState_HomeIsOnTop_Factory INSTANCE = new RecentsSharedState_HomeIsOnTop_Factory();
  }
}
