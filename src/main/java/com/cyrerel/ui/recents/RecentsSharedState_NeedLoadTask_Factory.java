/*
 * Provides RecentsSharedState.NeedLoadTask objects to Dagger through a single stateless factory
 * obtained from create(). Every get() goes through newInstance() and yields a newly constructed
 * object.
 */
package com.cyrerel.ui.recents;

import dagger.internal.Factory;

public final class RecentsSharedState_NeedLoadTask_Factory implements Factory<RecentsSharedState.NeedLoadTask> {
  @Override
  public RecentsSharedState.NeedLoadTask get() {
    return newInstance();
  }

  public static RecentsSharedState_NeedLoadTask_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RecentsSharedState.NeedLoadTask newInstance() {
    return new RecentsSharedState.NeedLoadTask();
  }

  private static final class InstanceHolder {
    private static final RecentsSharedState_NeedLoadTask_Factory INSTANCE = new RecentsSharedState_NeedLoadTask_Factory();
  }
}
