/*
 * Creates GridController objects from a UI Context, HoneyInfo, a PreferenceDataSource and a
 * CoverSyncHelper. The constructor stores the four providers, and each get() resolves all four
 * once, in field order, before passing them to newInstance and on to the GridController
 * constructor. Nothing is cached here, so two get() calls yield two GridController instances.
 */
package com.cyrerel.ui.common.util;

import android.content.Context;

import com.cyrerel.common.interfaces.CoverSyncHelper;
import com.cyrerel.sdk.HoneyInfo;
import com.cyrerel.sdk.source.PreferenceDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GridController_Factory implements Factory<GridController> {
  /**
   * Supplies the Context that GridController receives as its first constructor argument, named
   * uiContext.
   */
  private final Provider<Context> uiContextProvider;

  private final Provider<HoneyInfo> honeyInfoProvider;

  private final Provider<PreferenceDataSource> preferenceDataSourceProvider;

  private final Provider<CoverSyncHelper> coverSyncHelperProvider;

  public GridController_Factory(Provider<Context> uiContextProvider,
      Provider<HoneyInfo> honeyInfoProvider,
      Provider<PreferenceDataSource> preferenceDataSourceProvider,
      Provider<CoverSyncHelper> coverSyncHelperProvider) {
    this.uiContextProvider = uiContextProvider;
    this.honeyInfoProvider = honeyInfoProvider;
    this.preferenceDataSourceProvider = preferenceDataSourceProvider;
    this.coverSyncHelperProvider = coverSyncHelperProvider;
  }

  @Override
  public GridController get() {
    return newInstance(uiContextProvider.get(), honeyInfoProvider.get(), preferenceDataSourceProvider.get(), coverSyncHelperProvider.get());
  }

  public static GridController_Factory create(Provider<Context> uiContextProvider,
      Provider<HoneyInfo> honeyInfoProvider,
      Provider<PreferenceDataSource> preferenceDataSourceProvider,
      Provider<CoverSyncHelper> coverSyncHelperProvider) {
    return new GridController_Factory(uiContextProvider, honeyInfoProvider, preferenceDataSourceProvider, coverSyncHelperProvider);
  }

  /**
   * Static path for callers that already hold the four dependencies; the order must match the
   * GridController constructor.
   */
  public static GridController newInstance(Context uiContext, HoneyInfo honeyInfo,
      PreferenceDataSource preferenceDataSource, CoverSyncHelper coverSyncHelper) {
    return new GridController(uiContext, honeyInfo, preferenceDataSource, coverSyncHelper);
  }
}
