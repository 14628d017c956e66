/*
 * Builds CellLayoutSizeImpl objects for dependency injection. The four providers are captured in
 * the constructor or through create(). Each get() reads them in the order scope, app context,
 * common settings source, preference source, then hands the values to newInstance, which calls the
 * CellLayoutSizeImpl constructor in that same order. Nothing is cached, so each get() yields a
 * fresh object.
 */
package com.cyrerel.ui.common;

import android.content.Context;

import com.cyrerel.sdk.source.CommonSettingsDataSource;
import com.cyrerel.sdk.source.PreferenceDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class CellLayoutSizeImpl_Factory implements Factory<CellLayoutSizeImpl> {
  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<Context> appContextProvider;

  private final Provider<CommonSettingsDataSource> commonSettingsDataSourceProvider;

  private final Provider<PreferenceDataSource> preferenceDataSourceProvider;

  public CellLayoutSizeImpl_Factory(Provider<CoroutineScope> scopeProvider,
      Provider<Context> appContextProvider,
      Provider<CommonSettingsDataSource> commonSettingsDataSourceProvider,
      Provider<PreferenceDataSource> preferenceDataSourceProvider) {
    this.scopeProvider = scopeProvider;
    this.appContextProvider = appContextProvider;
    this.commonSettingsDataSourceProvider = commonSettingsDataSourceProvider;
    this.preferenceDataSourceProvider = preferenceDataSourceProvider;
  }

  /**
   * The providers are read left to right in the argument list, so the scope provider's get() runs
   * first and the preference provider's last.
   */
  @Override
  public CellLayoutSizeImpl get() {
    return newInstance(scopeProvider.get(), appContextProvider.get(), commonSettingsDataSourceProvider.get(), preferenceDataSourceProvider.get());
  }

  /**
   * This static entry point only wraps the four providers; nothing is read from them until get()
   * runs, so they may be bound before their values exist.
   */
  public static CellLayoutSizeImpl_Factory create(Provider<CoroutineScope> scopeProvider,
      Provider<Context> appContextProvider,
      Provider<CommonSettingsDataSource> commonSettingsDataSourceProvider,
      Provider<PreferenceDataSource> preferenceDataSourceProvider) {
    return new CellLayoutSizeImpl_Factory(scopeProvider, appContextProvider, commonSettingsDataSourceProvider, preferenceDataSourceProvider);
  }

  /**
   * Lets a caller that already holds the four values build the object directly, with no providers
   * involved.
   */
  public static CellLayoutSizeImpl newInstance(CoroutineScope scope, Context appContext,
      CommonSettingsDataSource commonSettingsDataSource,
      PreferenceDataSource preferenceDataSource) {
    return new CellLayoutSizeImpl(scope, appContext, commonSettingsDataSource, preferenceDataSource);
  }
}
