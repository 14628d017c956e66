/*
 * Provides RecentsSharedState.TransitionFinish values for injection. The factory holds no fields
 * and exists once, behind create(), while newInstance() and get() both produce a separate new
 * object on every call.
 */
package com.cyrerel.ui.recents;

import dagger.internal.Factory;

public final class RecentsSharedState_TransitionFinish_Factory implements Factory<RecentsSharedState.TransitionFinish> {
  @Override
  public RecentsSharedState.TransitionFinish get() {
    return newInstance();
  }

  public static RecentsSharedState_TransitionFinish_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RecentsSharedState.TransitionFinish newInstance() {
    return new RecentsSharedState.TransitionFinish();
  }

  private static final class InstanceHolder {
    private static final RecentsSharedState_TransitionFinish_Factory INSTANCE = new RecentsSharedState_TransitionFinish_Factory();
  }
}
