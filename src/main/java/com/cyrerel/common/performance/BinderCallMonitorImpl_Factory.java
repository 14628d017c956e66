/*
 * Supplies BinderCallMonitorImpl objects to Dagger. It holds providers for global settings, a
 * coroutine scope and a Context. get() reads them and calls newInstance, which forwards them to
 * the constructor. Context comes last here, whereas UIThreadMonitor_Factory takes it first.
 */
package com.cyrerel.common.performance;

import android.content.Context;

import com.cyrerel.sdk.source.GlobalSettingsDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class BinderCallMonitorImpl_Factory implements Factory<BinderCallMonitorImpl> {
  private final Provider<GlobalSettingsDataSource> globalSettingsDataSourceProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<Context> contextProvider;

  public BinderCallMonitorImpl_Factory(
      Provider<GlobalSettingsDataSource> globalSettingsDataSourceProvider,
      Provider<CoroutineScope> scopeProvider, Provider<Context> contextProvider) {
    this.globalSettingsDataSourceProvider = globalSettingsDataSourceProvider;
    this.scopeProvider = scopeProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public BinderCallMonitorImpl get() {
    // The three providers are read in order: settings, scope, Context. A fresh monitor is
    // constructed on every call.
    return newInstance(globalSettingsDataSourceProvider.get(), scopeProvider.get(), contextProvider.get());
  }

  public static BinderCallMonitorImpl_Factory create(
      Provider<GlobalSettingsDataSource> globalSettingsDataSourceProvider,
      Provider<CoroutineScope> scopeProvider, Provider<Context> contextProvider) {
    return new BinderCallMonitorImpl_Factory(globalSettingsDataSourceProvider, scopeProvider, contextProvider);
  }

  /**
   * Callers holding the three dependencies can use this directly and skip the providers. Arguments
   * go to the constructor in the same order.
   */
  public static BinderCallMonitorImpl newInstance(
      GlobalSettingsDataSource globalSettingsDataSource, CoroutineScope scope, Context context) {
    return new BinderCallMonitorImpl(globalSettingsDataSource, scope, context);
  }
}
