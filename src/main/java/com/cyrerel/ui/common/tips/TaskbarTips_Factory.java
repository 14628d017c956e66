/*
 * Builds TaskbarTips objects in two steps: the constructor receives a Context, scope and
 * dispatcher, and TaskbarUtil is then assigned to a field through TaskbarTips_MembersInjector.
 * get() performs both steps, while newInstance() performs only the first.
 */
package com.cyrerel.ui.common.tips;

import android.content.Context;

import com.cyrerel.sdk.TaskbarUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class TaskbarTips_Factory implements Factory<TaskbarTips> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<TaskbarUtil> taskbarUtilProvider;

  public TaskbarTips_Factory(Provider<Context> contextProvider,
      Provider<CoroutineScope> scopeProvider, Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<TaskbarUtil> taskbarUtilProvider) {
    this.contextProvider = contextProvider;
    this.scopeProvider = scopeProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.taskbarUtilProvider = taskbarUtilProvider;
  }

  @Override
  public TaskbarTips get() {
    // TaskbarUtil is not passed here; the constructor finishes before the field is set on the next
    // line, so code running inside the constructor cannot rely on taskbarUtil.
    TaskbarTips instance = newInstance(contextProvider.get(), scopeProvider.get(), dispatcherProvider.get());
    TaskbarTips_MembersInjector.injectTaskbarUtil(instance, taskbarUtilProvider.get());
    return instance;
  }

  public static TaskbarTips_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineScope> scopeProvider, Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<TaskbarUtil> taskbarUtilProvider) {
    return new TaskbarTips_Factory(contextProvider, scopeProvider, dispatcherProvider, taskbarUtilProvider);
  }

  /**
   * Callers using this directly receive an instance whose taskbarUtil has not been set and must
   * inject it themselves.
   */
  public static TaskbarTips newInstance(Context context, CoroutineScope scope,
      CoroutineDispatcher dispatcher) {
    return new TaskbarTips(context, scope, dispatcher);
  }
}
