/*
 * Builds StackedWidgetPot instances for dependency injection. get first calls the constructor with
 * ten dependencies, then fills twelve more members through HoneyUIComponent and HoneyPot member
 * injectors. Because the members are set only after construction returns, the StackedWidgetPot
 * constructor cannot use any of them. Every provider is stored when the factory is created and
 * resolved only inside get.
 */
package com.cyrerel.ui.honeypots.stackedwidget.presentation;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;

import com.cyrerel.common.data.CyreRelInfo;
import com.cyrerel.common.di.HoneyGeneratedComponentManager;
import com.cyrerel.common.di.CyreRelComponent;
import com.cyrerel.common.entity.HoneyPot_MembersInjector;
import com.cyrerel.common.entity.HoneyUIComponent_MembersInjector;
import com.cyrerel.common.entity.HoneyViewModelStoreOwner;
import com.cyrerel.common.interfaces.AccessibilityUtils;
import com.cyrerel.common.interfaces.VibratorUtil;
import com.cyrerel.common.interfaces.WhiteBgColorUpdater;
import com.cyrerel.common.interfaces.widget.TemplateSpanManager;
import com.cyrerel.sdk.BackgroundManager;
import com.cyrerel.sdk.HoneyData;
import com.cyrerel.sdk.HoneyFactory;
import com.cyrerel.sdk.HoneyInfo;
import com.cyrerel.sdk.HoneyScreenManager;
import com.cyrerel.sdk.HoneySharedData;
import com.cyrerel.sdk.source.CommonSettingsDataSource;
import com.cyrerel.sdk.source.PreferenceDataSource;
import com.cyrerel.ui.common.util.GridController;
import com.cyrerel.ui.common.widget.HoneyAppWidgetHostHolder;
import com.cyrerel.ui.common.widget.WidgetSizeUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class StackedWidgetPot_Factory implements Factory<StackedWidgetPot> {
  /**
   * The first ten providers, through whiteBgColorUpdaterProvider, feed the StackedWidgetPot
   * constructor in this order.
   */
  private final Provider<Context> contextProvider;

  private final Provider<HoneySharedData> honeySharedDataProvider;

  private final Provider<HoneyAppWidgetHostHolder> appWidgetHostHolderProvider;

  private final Provider<WidgetSizeUtil> widgetSizeUtilProvider;

  private final Provider<PreferenceDataSource> preferenceDataSourceProvider;

  private final Provider<VibratorUtil> vibratorUtilProvider;

  private final Provider<CommonSettingsDataSource> commonSettingsDataSourceProvider;

  private final Provider<GridController> gridControllerProvider;

  private final Provider<TemplateSpanManager> templateSpanManagerProvider;

  private final Provider<WhiteBgColorUpdater> whiteBgColorUpdaterProvider;

  /**
   * This provider and every one after it supply members set after construction; this one and
   * viewModelFactoryProvider go to HoneyUIComponent injectors, the rest to HoneyPot injectors.
   */
  private final Provider<HoneyViewModelStoreOwner> spaceViewModelStoreOwnerProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<HoneyInfo> honeyInfoProvider;

  private final Provider<HoneyData> honeyDataProvider;

  private final Provider<HoneyFactory> honeyFactoryProvider;

  private final Provider<HoneyScreenManager> honeyScreenManagerProvider;

  private final Provider<BackgroundManager> backgroundManagerProvider;

  private final Provider<CyreRelInfo> cyreRelInfoProvider;

  private final Provider<CoroutineScope> honeyPotScopeProvider;

  private final Provider<AccessibilityUtils> accessibilityUtilsProvider;

  /**
   * This provider is handed to the instance as a provider, not resolved, so the lifecycle is
   * looked up whenever the pot asks for it.
   */
  private final Provider<Lifecycle> uiLifecycleProvider;

  private final Provider<HoneyGeneratedComponentManager<CyreRelComponent>> honeyGeneratedComponentManagerProvider;

  /**
   * The constructor only stores the providers; nothing is resolved until get, so creating the
   * factory has no other effect.
   */
  public StackedWidgetPot_Factory(Provider<Context> contextProvider,
      Provider<HoneySharedData> honeySharedDataProvider,
      Provider<HoneyAppWidgetHostHolder> appWidgetHostHolderProvider,
      Provider<WidgetSizeUtil> widgetSizeUtilProvider,
      Provider<PreferenceDataSource> preferenceDataSourceProvider,
      Provider<VibratorUtil> vibratorUtilProvider,
      Provider<CommonSettingsDataSource> commonSettingsDataSourceProvider,
      Provider<GridController> gridControllerProvider,
      Provider<TemplateSpanManager> templateSpanManagerProvider,
      Provider<WhiteBgColorUpdater> whiteBgColorUpdaterProvider,
      Provider<HoneyViewModelStoreOwner> spaceViewModelStoreOwnerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<HoneyInfo> honeyInfoProvider, Provider<HoneyData> honeyDataProvider,
      Provider<HoneyFactory> honeyFactoryProvider,
      Provider<HoneyScreenManager> honeyScreenManagerProvider,
      Provider<BackgroundManager> backgroundManagerProvider,
      Provider<CyreRelInfo> cyreRelInfoProvider,
      Provider<CoroutineScope> honeyPotScopeProvider,
      Provider<AccessibilityUtils> accessibilityUtilsProvider,
      Provider<Lifecycle> uiLifecycleProvider,
      Provider<HoneyGeneratedComponentManager<CyreRelComponent>> honeyGeneratedComponentManagerProvider) {
    this.contextProvider = contextProvider;
    this.honeySharedDataProvider = honeySharedDataProvider;
    this.appWidgetHostHolderProvider = appWidgetHostHolderProvider;
    this.widgetSizeUtilProvider = widgetSizeUtilProvider;
    this.preferenceDataSourceProvider = preferenceDataSourceProvider;
    this.vibratorUtilProvider = vibratorUtilProvider;
    this.commonSettingsDataSourceProvider = commonSettingsDataSourceProvider;
    this.gridControllerProvider = gridControllerProvider;
    this.templateSpanManagerProvider = templateSpanManagerProvider;
    this.whiteBgColorUpdaterProvider = whiteBgColorUpdaterProvider;
    this.spaceViewModelStoreOwnerProvider = spaceViewModelStoreOwnerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.honeyInfoProvider = honeyInfoProvider;
    this.honeyDataProvider = honeyDataProvider;
    this.honeyFactoryProvider = honeyFactoryProvider;
    this.honeyScreenManagerProvider = honeyScreenManagerProvider;
    this.backgroundManagerProvider = backgroundManagerProvider;
    this.cyreRelInfoProvider = cyreRelInfoProvider;
    this.honeyPotScopeProvider = honeyPotScopeProvider;
    this.accessibilityUtilsProvider = accessibilityUtilsProvider;
    this.uiLifecycleProvider = uiLifecycleProvider;
    this.honeyGeneratedComponentManagerProvider = honeyGeneratedComponentManagerProvider;
  }

  @Override
  public StackedWidgetPot get() {
    // Each call resolves every provider again, so whether the dependencies are shared between pots
    // depends on each provider's own scope; they are resolved in argument order.
    StackedWidgetPot instance = newInstance(contextProvider.get(), honeySharedDataProvider.get(), appWidgetHostHolderProvider.get(), widgetSizeUtilProvider.get(), preferenceDataSourceProvider.get(), vibratorUtilProvider.get(), commonSettingsDataSourceProvider.get(), gridControllerProvider.get(), templateSpanManagerProvider.get(), whiteBgColorUpdaterProvider.get());
    // The HoneyUIComponent members are set before the HoneyPot members, in the order of these
    // calls; a provider that throws stops get before any instance is returned.
    HoneyUIComponent_MembersInjector.injectSpaceViewModelStoreOwner(instance, spaceViewModelStoreOwnerProvider.get());
    HoneyUIComponent_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    HoneyPot_MembersInjector.injectHoneyInfo(instance, honeyInfoProvider.get());
    HoneyPot_MembersInjector.injectHoneyData(instance, honeyDataProvider.get());
    HoneyPot_MembersInjector.injectHoneyFactory(instance, honeyFactoryProvider.get());
    HoneyPot_MembersInjector.injectHoneyScreenManager(instance, honeyScreenManagerProvider.get());
    HoneyPot_MembersInjector.injectBackgroundManager(instance, backgroundManagerProvider.get());
    HoneyPot_MembersInjector.injectCyreRelInfo(instance, cyreRelInfoProvider.get());
    HoneyPot_MembersInjector.injectHoneyPotScope(instance, honeyPotScopeProvider.get());
    HoneyPot_MembersInjector.injectAccessibilityUtils(instance, accessibilityUtilsProvider.get());
    // The provider itself is passed instead of provider.get(), so the lifecycle is not fetched at
    // injection time.
    HoneyPot_MembersInjector.injectUiLifecycleProvider(instance, uiLifecycleProvider);
    HoneyPot_MembersInjector.injectHoneyGeneratedComponentManager(instance, honeyGeneratedComponentManagerProvider.get());
    // The instance is returned only after all twelve member injections have finished.
    return instance;
  }

  /**
   * This static entry point takes the same 22 providers in the same order as the constructor and
   * only wraps them in a new factory.
   */
  public static StackedWidgetPot_Factory create(Provider<Context> contextProvider,
      Provider<HoneySharedData> honeySharedDataProvider,
      Provider<HoneyAppWidgetHostHolder> appWidgetHostHolderProvider,
      Provider<WidgetSizeUtil> widgetSizeUtilProvider,
      Provider<PreferenceDataSource> preferenceDataSourceProvider,
      Provider<VibratorUtil> vibratorUtilProvider,
      Provider<CommonSettingsDataSource> commonSettingsDataSourceProvider,
      Provider<GridController> gridControllerProvider,
      Provider<TemplateSpanManager> templateSpanManagerProvider,
      Provider<WhiteBgColorUpdater> whiteBgColorUpdaterProvider,
      Provider<HoneyViewModelStoreOwner> spaceViewModelStoreOwnerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<HoneyInfo> honeyInfoProvider, Provider<HoneyData> honeyDataProvider,
      Provider<HoneyFactory> honeyFactoryProvider,
      Provider<HoneyScreenManager> honeyScreenManagerProvider,
      Provider<BackgroundManager> backgroundManagerProvider,
      Provider<CyreRelInfo> cyreRelInfoProvider,
      Provider<CoroutineScope> honeyPotScopeProvider,
      Provider<AccessibilityUtils> accessibilityUtilsProvider,
      Provider<Lifecycle> uiLifecycleProvider,
      Provider<HoneyGeneratedComponentManager<CyreRelComponent>> honeyGeneratedComponentManagerProvider) {
    return new StackedWidgetPot_Factory(contextProvider, honeySharedDataProvider, appWidgetHostHolderProvider, widgetSizeUtilProvider, preferenceDataSourceProvider, vibratorUtilProvider, commonSettingsDataSourceProvider, gridControllerProvider, templateSpanManagerProvider, whiteBgColorUpdaterProvider, spaceViewModelStoreOwnerProvider, viewModelFactoryProvider, honeyInfoProvider, honeyDataProvider, honeyFactoryProvider, honeyScreenManagerProvider, backgroundManagerProvider, cyreRelInfoProvider, honeyPotScopeProvider, accessibilityUtilsProvider, uiLifecycleProvider, honeyGeneratedComponentManagerProvider);
  }

  /**
   * This builds a pot with the ten constructor arguments only; it skips the twelve member
   * injections done in get, so a caller using it directly must set those members itself.
   */
  public static StackedWidgetPot newInstance(Context context, HoneySharedData honeySharedData,
      HoneyAppWidgetHostHolder appWidgetHostHolder, WidgetSizeUtil widgetSizeUtil,
      PreferenceDataSource preferenceDataSource, VibratorUtil vibratorUtil,
      CommonSettingsDataSource commonSettingsDataSource, GridController gridController,
      TemplateSpanManager templateSpanManager, WhiteBgColorUpdater whiteBgColorUpdater) {
    return new StackedWidgetPot(context, honeySharedData, appWidgetHostHolder, widgetSizeUtil, preferenceDataSource, vibratorUtil, commonSettingsDataSource, gridController, templateSpanManager, whiteBgColorUpdater);
  }
}
