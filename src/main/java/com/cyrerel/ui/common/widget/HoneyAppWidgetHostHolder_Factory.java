/*
 * Assembles HoneyAppWidgetHostHolder objects from fourteen providers, ranging from a Context, two
 * coroutine scopes and a widget dispatcher to data sources, shared data and a template span
 * manager. The constructor stores the providers untouched. get() resolves every one of them on
 * each call and forwards the values through newInstance to the HoneyAppWidgetHostHolder
 * constructor in a fixed positional order. create is a static wrapper around the constructor, and
 * newInstance can be used on its own when the dependencies are already at hand.
 */
package com.cyrerel.ui.common.widget;

import android.content.Context;

import com.cyrerel.common.data.CyreRelInfo;
import com.cyrerel.common.interfaces.CoverSyncHelper;
import com.cyrerel.common.interfaces.widget.TemplateSpanManager;
import com.cyrerel.sdk.BackgroundManager;
import com.cyrerel.sdk.HoneySharedData;
import com.cyrerel.sdk.HoneySystemSource;
import com.cyrerel.sdk.database.HoneyDataSource;
import com.cyrerel.sdk.source.DeviceStatusSource;
import com.cyrerel.sdk.source.PreferenceDataSource;
import com.cyrerel.sdk.transition.WidgetInteraction;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class HoneyAppWidgetHostHolder_Factory implements Factory<HoneyAppWidgetHostHolder> {
  private final Provider<Context> contextProvider;

  /**
   * One of two CoroutineScope providers: this one becomes the scope argument, while
   * applicationScopeProvider below becomes applicationScope.
   */
  private final Provider<CoroutineScope> scopeProvider;

  /**
   * Shares its type with scopeProvider, so the compiler cannot catch the two being swapped; keep
   * this one in third place in every argument list.
   */
  private final Provider<CoroutineScope> applicationScopeProvider;

  /**
   * Supplies the CoroutineDispatcher that the holder receives as widgetDispatcher.
   */
  private final Provider<CoroutineDispatcher> widgetDispatcherProvider;

  private final Provider<WidgetInteraction> widgetInteractionProvider;

  private final Provider<PreferenceDataSource> preferenceDataSourceProvider;

  private final Provider<CoverSyncHelper> coverSyncHelperProvider;

  private final Provider<DeviceStatusSource> deviceStatusSourceProvider;

  private final Provider<HoneySystemSource> honeySystemSourceProvider;

  private final Provider<CyreRelInfo> cyreRelInfoProvider;

  private final Provider<HoneySharedData> honeySharedDataProvider;

  private final Provider<BackgroundManager> backgroundManagerProvider;

  private final Provider<HoneyDataSource> honeyDataSourceProvider;

  private final Provider<TemplateSpanManager> templateSpanManagerProvider;

  /**
   * The parameter order here mirrors create and newInstance; because scopeProvider and
   * applicationScopeProvider share a type, a swap would still compile and silently give the holder
   * the wrong scope.
   */
  public HoneyAppWidgetHostHolder_Factory(Provider<Context> contextProvider,
      Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineScope> applicationScopeProvider,
      Provider<CoroutineDispatcher> widgetDispatcherProvider,
      Provider<WidgetInteraction> widgetInteractionProvider,
      Provider<PreferenceDataSource> preferenceDataSourceProvider,
      Provider<CoverSyncHelper> coverSyncHelperProvider,
      Provider<DeviceStatusSource> deviceStatusSourceProvider,
      Provider<HoneySystemSource> honeySystemSourceProvider,
      Provider<CyreRelInfo> cyreRelInfoProvider,
      Provider<HoneySharedData> honeySharedDataProvider,
      Provider<BackgroundManager> backgroundManagerProvider,
      Provider<HoneyDataSource> honeyDataSourceProvider,
      Provider<TemplateSpanManager> templateSpanManagerProvider) {
    this.contextProvider = contextProvider;
    this.scopeProvider = scopeProvider;
    this.applicationScopeProvider = applicationScopeProvider;
    this.widgetDispatcherProvider = widgetDispatcherProvider;
    this.widgetInteractionProvider = widgetInteractionProvider;
    this.preferenceDataSourceProvider = preferenceDataSourceProvider;
    this.coverSyncHelperProvider = coverSyncHelperProvider;
    this.deviceStatusSourceProvider = deviceStatusSourceProvider;
    this.honeySystemSourceProvider = honeySystemSourceProvider;
    this.cyreRelInfoProvider = cyreRelInfoProvider;
    this.honeySharedDataProvider = honeySharedDataProvider;
    this.backgroundManagerProvider = backgroundManagerProvider;
    this.honeyDataSourceProvider = honeyDataSourceProvider;
    this.templateSpanManagerProvider = templateSpanManagerProvider;
  }

  /**
   * Resolves all fourteen providers once per call, left to right, so an exception from any get()
   * stops construction before a HoneyAppWidgetHostHolder is built; each successful call returns a
   * new holder.
   */
  @Override
  public HoneyAppWidgetHostHolder get() {
    return newInstance(contextProvider.get(), scopeProvider.get(), applicationScopeProvider.get(), widgetDispatcherProvider.get(), widgetInteractionProvider.get(), preferenceDataSourceProvider.get(), coverSyncHelperProvider.get(), deviceStatusSourceProvider.get(), honeySystemSourceProvider.get(), cyreRelInfoProvider.get(), honeySharedDataProvider.get(), backgroundManagerProvider.get(), honeyDataSourceProvider.get(), templateSpanManagerProvider.get());
  }

  /**
   * Static entry point that takes the same fourteen providers as the constructor and returns a new
   * factory without resolving any of them.
   */
  public static HoneyAppWidgetHostHolder_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineScope> applicationScopeProvider,
      Provider<CoroutineDispatcher> widgetDispatcherProvider,
      Provider<WidgetInteraction> widgetInteractionProvider,
      Provider<PreferenceDataSource> preferenceDataSourceProvider,
      Provider<CoverSyncHelper> coverSyncHelperProvider,
      Provider<DeviceStatusSource> deviceStatusSourceProvider,
      Provider<HoneySystemSource> honeySystemSourceProvider,
      Provider<CyreRelInfo> cyreRelInfoProvider,
      Provider<HoneySharedData> honeySharedDataProvider,
      Provider<BackgroundManager> backgroundManagerProvider,
      Provider<HoneyDataSource> honeyDataSourceProvider,
      Provider<TemplateSpanManager> templateSpanManagerProvider) {
    return new HoneyAppWidgetHostHolder_Factory(contextProvider, scopeProvider, applicationScopeProvider, widgetDispatcherProvider, widgetInteractionProvider, preferenceDataSourceProvider, coverSyncHelperProvider, deviceStatusSourceProvider, honeySystemSourceProvider, cyreRelInfoProvider, honeySharedDataProvider, backgroundManagerProvider, honeyDataSourceProvider, templateSpanManagerProvider);
  }

  /**
   * The scope and applicationScope parameters are both CoroutineScope, so callers must pass them
   * in this order; the types give no protection against a mix-up.
   */
  public static HoneyAppWidgetHostHolder newInstance(Context context, CoroutineScope scope,
      CoroutineScope applicationScope, CoroutineDispatcher widgetDispatcher,
      WidgetInteraction widgetInteraction, PreferenceDataSource preferenceDataSource,
      CoverSyncHelper coverSyncHelper, DeviceStatusSource deviceStatusSource,
      HoneySystemSource honeySystemSource, CyreRelInfo cyreRelInfo,
      HoneySharedData honeySharedData, BackgroundManager backgroundManager,
      HoneyDataSource honeyDataSource, TemplateSpanManager templateSpanManager) {
    return new HoneyAppWidgetHostHolder(context, scope, applicationScope, widgetDispatcher, widgetInteraction, preferenceDataSource, coverSyncHelper, deviceStatusSource, honeySystemSource, cyreRelInfo, honeySharedData, backgroundManager, honeyDataSource, templateSpanManager);
  }
}
