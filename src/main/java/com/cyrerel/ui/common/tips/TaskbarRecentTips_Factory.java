/*
 * Builds TaskbarRecentTips objects from a single Context provider: get() reads the provider on
 * each call and passes the value to newInstance, which calls the constructor, so every call makes
 * a new instance.
 */
package com.cyrerel.ui.common.tips;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TaskbarRecentTips_Factory implements Factory<TaskbarRecentTips> {
  private final Provider<Context> contextProvider;

  public TaskbarRecentTips_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public TaskbarRecentTips get() {
    return newInstance(contextProvider.get());
  }

  public static TaskbarRecentTips_Factory create(Provider<Context> contextProvider) {
    return new TaskbarRecentTips_Factory(contextProvider);
  }

  public static TaskbarRecentTips newInstance(Context context) {
    return new TaskbarRecentTips(context);
  }
}
