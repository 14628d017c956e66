/*
 * Creates RecentsSharedState.FirstActivityEntry objects for dependency injection. Only one factory
 * exists, held in a lazily initialized holder, and get() never caches, so two injections receive
 * two separate instances.
 */
package com.cyrerel.ui.recents;

import dagger.internal.Factory;

public final class RecentsSharedState_FirstActivityEntry_Factory implements Factory<RecentsSharedState.FirstActivityEntry> {
  @Override
  public RecentsSharedState.FirstActivityEntry get() {
    return newInstance();
  }

  public static RecentsSharedState_FirstActivityEntry_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RecentsSharedState.FirstActivityEntry newInstance() {
    return new RecentsSharedState.FirstActivityEntry();
  }

  private static final class InstanceHolder {
    private static final RecentsSharedState_FirstActivityEntry_Factory INSTANCE = new RecentsSharedState_FirstActivityEntry_Factory();
  }
}
