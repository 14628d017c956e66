/*
 * Fills the taskbarUtil field of an existing TaskbarTips: injectMembers() reads the stored
 * provider once per call, while the static injectTaskbarUtil() assigns a given value and is also
 * what TaskbarTips_Factory calls after construction.
 */
package com.cyrerel.ui.common.tips;

import com.cyrerel.sdk.TaskbarUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TaskbarTips_MembersInjector implements MembersInjector<TaskbarTips> {
  private final Provider<TaskbarUtil> taskbarUtilProvider;

  public TaskbarTips_MembersInjector(Provider<TaskbarUtil> taskbarUtilProvider) {
    this.taskbarUtilProvider = taskbarUtilProvider;
  }

  public static MembersInjector<TaskbarTips> create(Provider<TaskbarUtil> taskbarUtilProvider) {
    return new TaskbarTips_MembersInjector(taskbarUtilProvider);
  }

  @Override
  public void injectMembers(TaskbarTips instance) {
    injectTaskbarUtil(instance, taskbarUtilProvider.get());
  }

  public static void injectTaskbarUtil(TaskbarTips instance, TaskbarUtil taskbarUtil) {
    // A plain field write, so calling it again replaces the earlier value.
    instance.taskbarUtil = taskbarUtil;
  }
}
