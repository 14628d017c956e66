/*
 * Supplies RecentsSharedState.TaskSwiping objects to Dagger. One lazily created factory serves all
 * requests, and get() returns a fresh object each time rather than a cached one.
 */
package com.cyrerel.ui.recents;

import dagger.internal.Factory;

public final class RecentsSharedState_TaskSwiping_Factory implements Factory<RecentsSharedState.TaskSwiping> {
  @Override
  public RecentsSharedState.TaskSwiping get() {
    return newInstance();
  }

  public static RecentsSharedState_TaskSwiping_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RecentsSharedState.TaskSwiping newInstance() {
    return new RecentsSharedState.TaskSwiping();
  }

  private static final class InstanceHolder {
    private static final RecentsSharedState_TaskSwiping_Factory INSTANCE = new RecentsSharedState_TaskSwiping_Factory();
  }
}
