/*
 * Builds SetSeslStateListAnimator events, which need no dependencies, for Dagger; create() returns
 * one shared factory, while get() and newInstance() make a new event each call.
 */
package com.cyrerel.ui.recents;

import dagger.internal.Factory;

public final class RecentsSharedEvent_SetSeslStateListAnimator_Factory implements Factory<RecentsSharedEvent.SetSeslStateListAnimator> {
  @Override
  public RecentsSharedEvent.SetSeslStateListAnimator get() {
    return newInstance();
  }

  public static RecentsSharedEvent_SetSeslStateListAnimator_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RecentsSharedEvent.SetSeslStateListAnimator newInstance() {
    return new RecentsSharedEvent.SetSeslStateListAnimator();
  }

  /**
   * INSTANCE is created only when create() first touches this holder class, and JVM class
   * initialization runs that once.
   */
  private static final class InstanceHolder {
    private static final RecentsSharedEvent_SetSeslStateListAnimator_Factory INSTANCE = new RecentsSharedEvent_SetSeslStateListAnimator_Factory();
  }
}
