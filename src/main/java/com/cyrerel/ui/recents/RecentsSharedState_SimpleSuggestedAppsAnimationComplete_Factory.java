/*
 * Builds RecentsSharedState.SimpleSuggestedAppsAnimationComplete objects for injection. create()
 * returns the one factory held by InstanceHolder, and each get() call constructs a new object
 * through newInstance().
 */
package com.cyrerel.ui.recents;

import dagger.internal.Factory;

public final class RecentsSharedState_SimpleSuggestedAppsAnimationComplete_Factory implements Factory<RecentsSharedState.SimpleSuggestedAppsAnimationComplete> {
  @Override
  public RecentsSharedState.SimpleSuggestedAppsAnimationComplete get() {
    return newInstance();
  }

  public static RecentsSharedState_SimpleSuggestedAppsAnimationComplete_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RecentsSharedState.SimpleSuggestedAppsAnimationComplete newInstance() {
    return new RecentsSharedState.SimpleSuggestedAppsAnimationComplete();
  }

  /**
   * The singleton factory is made when create() first loads this nested class, and the JVM keeps
   * that initialization thread-safe.
   */
  private static final class InstanceHolder {
    private static final RecentsSharedState_SimpleSuggestedAppsAnimationComplete_Factory INSTANCE = new RecentsSharedState_SimpleSuggestedAppsAnimationComplete_Factory();
  }
}
