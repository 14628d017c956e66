/*
 * Hands out new RecentsSharedEvent.SettingsNavigateUp objects through a stateless factory.
 * create() always yields the same factory instance, while get() delegates to newInstance(), which
 * constructs a fresh object on each call.
 */
package com.cyrerel.ui.recents;

import dagger.internal.Factory;

public final class RecentsSharedEvent_SettingsNavigateUp_Factory implements Factory<RecentsSharedEvent.SettingsNavigateUp> {
  @Override
  public RecentsSharedEvent.SettingsNavigateUp get() {
    return newInstance();
  }

  public static RecentsSharedEvent_SettingsNavigateUp_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RecentsSharedEvent.SettingsNavigateUp newInstance() {
    return new RecentsSharedEvent.SettingsNavigateUp();
  }

  private static final class InstanceHolder {
    private static final RecentsSharedEvent_SettingsNavigateUp_Factory INSTANCE = new RecentsSharedEvent_SettingsNavigateUp_Factory();
  }
}
