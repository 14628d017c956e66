/*
 * Builds TaskbarSwipeUpTips objects: get() takes one Context and one TaskbarUtil from the stored
 * providers, in that order, and passes them through newInstance to the constructor, producing a
 * new instance on each call. create() is a static wrapper for the constructor, and newInstance()
 * skips the providers entirely.
 */
package com.cyrerel.ui.common.tips;

import android.content.Context;

import com.cyrerel.sdk.TaskbarUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TaskbarSwipeUpTips_Factory implements Factory<TaskbarSwipeUpTips> {
  private final Provider<Context> contextProvider;

  private final Provider<TaskbarUtil> taskbarUtilProvider;

  public TaskbarSwipeUpTips_Factory(Provider<Context> contextProvider,
      Provider<TaskbarUtil> taskbarUtilProvider) {
    this.contextProvider = contextProvider;
    this.taskbarUtilProvider = taskbarUtilProvider;
  }

  @Override
  public TaskbarSwipeUpTips get() {
    return newInstance(contextProvider.get(), taskbarUtilProvider.get());
  }

  public static TaskbarSwipeUpTips_Factory create(Provider<Context> contextProvider,
      Provider<TaskbarUtil> taskbarUtilProvider) {
    return new TaskbarSwipeUpTips_Factory(contextProvider, taskbarUtilProvider);
  }

  public static TaskbarSwipeUpTips newInstance(Context context, TaskbarUtil taskbarUtil) {
    return new TaskbarSwipeUpTips(context, taskbarUtil);
  }
}
