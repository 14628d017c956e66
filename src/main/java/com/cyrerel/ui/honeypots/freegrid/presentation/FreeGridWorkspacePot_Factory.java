/*
 * Builds fully wired FreeGridWorkspacePot objects for Dagger, which reaches this class through the
 * Factory interface and its get method. The factory holds 43 providers: create or the constructor
 * stores them, and nothing is resolved until get is called. Each get call first builds the pot
 * from the 26 constructor dependencies through newInstance. It then sets 17 more dependencies
 * through the static member-injection helpers, in a fixed order. newInstance can also be called on
 * its own with already resolved values, but it only runs the constructor and sets none of the 17.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation;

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
import com.cyrerel.common.interfaces.BroadcastDispatcher;
import com.cyrerel.common.interfaces.CombinedDexInfo;
import com.cyrerel.common.interfaces.CoverSyncHelper;
import com.cyrerel.common.interfaces.ResizableFrameHolder;
import com.cyrerel.common.interfaces.VibratorUtil;
import com.cyrerel.common.interfaces.WhiteBgColorUpdater;
import com.cyrerel.common.interfaces.performance.DeJankUtils;
import com.cyrerel.common.interfaces.quickoption.QuickOptionController;
import com.cyrerel.common.interfaces.widget.TemplateSpanManager;
import com.cyrerel.sdk.BackgroundManager;
import com.cyrerel.sdk.HoneyActionController;
import com.cyrerel.sdk.HoneyData;
import com.cyrerel.sdk.HoneyFactory;
import com.cyrerel.sdk.HoneyInfo;
import com.cyrerel.sdk.HoneyScreenManager;
import com.cyrerel.sdk.HoneySharedData;
import com.cyrerel.sdk.HoneySystemController;
import com.cyrerel.sdk.HoneySystemSource;
import com.cyrerel.sdk.HoneyWindowController;
import com.cyrerel.sdk.NavigationModeSource;
import com.cyrerel.sdk.TaskbarUtil;
import com.cyrerel.sdk.source.CommonSettingsDataSource;
import com.cyrerel.sdk.source.DeviceStatusSource;
import com.cyrerel.sdk.source.PreferenceDataSource;
import com.cyrerel.sdk.source.ShortcutDataSource;
import com.cyrerel.ui.common.LocatedAppBouncing;
import com.cyrerel.ui.common.model.ContainerDataRetriever;
import com.cyrerel.ui.common.pagereorder.PageReorder;
import com.cyrerel.ui.common.util.GridController;
import com.cyrerel.ui.common.widget.HoneyAppWidgetHostHolder;
import com.cyrerel.ui.common.widget.WidgetFocusOutlineHolder;
import com.cyrerel.ui.common.widget.WidgetSizeUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

/**
 * Each field is a Provider rather than a resolved value, so a dependency is fetched only when get
 * runs. Whether repeated get calls share or renew an object depends on how each Provider was
 * bound, not on this class. The fields fall into two groups: the first 26 feed the
 * FreeGridWorkspacePot constructor, and the last 17 are used only for member injection after
 * construction.
 */
public final class FreeGridWorkspacePot_Factory implements Factory<FreeGridWorkspacePot> {
  /**
   * Supplies the Android Context, which is the first constructor argument of FreeGridWorkspacePot.
   * The order of these fields matches the order of the arguments passed to newInstance in get.
   */
  private final Provider<Context> contextProvider;

  private final Provider<HoneySharedData> honeySharedDataProvider;

  private final Provider<HoneyAppWidgetHostHolder> appWidgetHostHolderProvider;

  private final Provider<HoneyActionController> honeyActionControllerProvider;

  private final Provider<HoneySystemSource> honeySystemSourceProvider;

  private final Provider<WidgetSizeUtil> widgetSizeUtilProvider;

  private final Provider<ResizableFrameHolder> resizableFrameHolderProvider;

  private final Provider<WidgetFocusOutlineHolder> widgetFocusOutlineHolderProvider;

  private final Provider<QuickOptionController> quickOptionControllerProvider;

  private final Provider<WhiteBgColorUpdater> whiteBgColorUpdaterProvider;

  private final Provider<ShortcutDataSource> shortcutDataSourceProvider;

  private final Provider<CommonSettingsDataSource> commonSettingsDataSourceProvider;

  private final Provider<CoverSyncHelper> coverSyncHelperProvider;

  /**
   * Three Provider<CoroutineDispatcher> fields follow: main, default and main-immediate. They
   * share one type, so only their position in the constructor, create and newInstance tells them
   * apart. For example, if mainDispatcherProvider and defaultDispatcherProvider were swapped in a
   * call to create, the code would still compile. The pot would then receive the default
   * dispatcher where it expects the main one.
   */
  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  private final Provider<CoroutineDispatcher> defaultDispatcherProvider;

  private final Provider<CoroutineDispatcher> mainImmediateDispatcherProvider;

  private final Provider<VibratorUtil> vibratorUtilProvider;

  private final Provider<CombinedDexInfo> combinedDexInfoProvider;

  private final Provider<HoneySystemController> honeySystemControllerProvider;

  private final Provider<PreferenceDataSource> preferenceDataSourceProvider;

  private final Provider<NavigationModeSource> navigationModeSourceProvider;

  private final Provider<DeviceStatusSource> deviceStatusSourceProvider;

  private final Provider<TaskbarUtil> taskbarUtilProvider;

  private final Provider<GridController> gridControllerProvider;

  private final Provider<BroadcastDispatcher> broadcastDispatcherProvider;

  private final Provider<TemplateSpanManager> templateSpanManagerProvider;

  /**
   * This provider and the ones after it are not constructor inputs. get passes their values to the
   * MembersInjector helpers once the instance exists. spaceViewModelStoreOwnerProvider and
   * viewModelFactoryProvider go to HoneyUIComponent_MembersInjector.
   */
  private final Provider<HoneyViewModelStoreOwner> spaceViewModelStoreOwnerProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  /**
   * This provider and the next nine up to honeyGeneratedComponentManagerProvider are passed to
   * HoneyPot_MembersInjector in get. The instance does not have their values while its constructor
   * runs, only after get has finished injecting.
   */
  private final Provider<HoneyInfo> honeyInfoProvider;

  private final Provider<HoneyData> honeyDataProvider;

  private final Provider<HoneyFactory> honeyFactoryProvider;

  private final Provider<HoneyScreenManager> honeyScreenManagerProvider;

  private final Provider<BackgroundManager> backgroundManagerProvider;

  private final Provider<CyreRelInfo> cyreRelInfoProvider;

  private final Provider<CoroutineScope> honeyPotScopeProvider;

  private final Provider<AccessibilityUtils> accessibilityUtilsProvider;

  /**
   * This is the only provider that get hands over unresolved. injectUiLifecycleProvider receives
   * the Provider<Lifecycle> object itself, so get never calls uiLifecycleProvider.get. When the
   * Lifecycle is fetched, and how often, is decided by the code that receives it.
   */
  private final Provider<Lifecycle> uiLifecycleProvider;

  private final Provider<HoneyGeneratedComponentManager<CyreRelComponent>> honeyGeneratedComponentManagerProvider;

  /**
   * This provider and the next four, up to containerDataRetrieverProvider, go to
   * FreeGridWorkspacePot_MembersInjector. They are injected last, after the HoneyUIComponent and
   * HoneyPot members.
   */
  private final Provider<DeJankUtils> deJankUtilsProvider;

  private final Provider<PageReorder> pageReorderProvider;

  private final Provider<HoneyWindowController> honeyWindowControllerProvider;

  private final Provider<LocatedAppBouncing> locatedAppBouncingProvider;

  private final Provider<ContainerDataRetriever> containerDataRetrieverProvider;

  /**
   * The constructor only stores the 43 providers and calls get on none of them. A dependency that
   * fails to build therefore fails when get runs, not when the factory is built. Parameters are
   * matched by position, and several share a type, so a caller must keep the exact order.
   */
  public FreeGridWorkspacePot_Factory(Provider<Context> contextProvider,
      Provider<HoneySharedData> honeySharedDataProvider,
      Provider<HoneyAppWidgetHostHolder> appWidgetHostHolderProvider,
      Provider<HoneyActionController> honeyActionControllerProvider,
      Provider<HoneySystemSource> honeySystemSourceProvider,
      Provider<WidgetSizeUtil> widgetSizeUtilProvider,
      Provider<ResizableFrameHolder> resizableFrameHolderProvider,
      Provider<WidgetFocusOutlineHolder> widgetFocusOutlineHolderProvider,
      Provider<QuickOptionController> quickOptionControllerProvider,
      Provider<WhiteBgColorUpdater> whiteBgColorUpdaterProvider,
      Provider<ShortcutDataSource> shortcutDataSourceProvider,
      Provider<CommonSettingsDataSource> commonSettingsDataSourceProvider,
      Provider<CoverSyncHelper> coverSyncHelperProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider,
      Provider<CoroutineDispatcher> mainImmediateDispatcherProvider,
      Provider<VibratorUtil> vibratorUtilProvider,
      Provider<CombinedDexInfo> combinedDexInfoProvider,
      Provider<HoneySystemController> honeySystemControllerProvider,
      Provider<PreferenceDataSource> preferenceDataSourceProvider,
      Provider<NavigationModeSource> navigationModeSourceProvider,
      Provider<DeviceStatusSource> deviceStatusSourceProvider,
      Provider<TaskbarUtil> taskbarUtilProvider, Provider<GridController> gridControllerProvider,
      Provider<BroadcastDispatcher> broadcastDispatcherProvider,
      Provider<TemplateSpanManager> templateSpanManagerProvider,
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
      Provider<HoneyGeneratedComponentManager<CyreRelComponent>> honeyGeneratedComponentManagerProvider,
      Provider<DeJankUtils> deJankUtilsProvider, Provider<PageReorder> pageReorderProvider,
      Provider<HoneyWindowController> honeyWindowControllerProvider,
      Provider<LocatedAppBouncing> locatedAppBouncingProvider,
      Provider<ContainerDataRetriever> containerDataRetrieverProvider) {
    // The constructor does not check for null. A null provider surfaces as a NullPointerException
    // only when get dereferences that field.
    this.contextProvider = contextProvider;
    this.honeySharedDataProvider = honeySharedDataProvider;
    this.appWidgetHostHolderProvider = appWidgetHostHolderProvider;
    this.honeyActionControllerProvider = honeyActionControllerProvider;
    this.honeySystemSourceProvider = honeySystemSourceProvider;
    this.widgetSizeUtilProvider = widgetSizeUtilProvider;
    this.resizableFrameHolderProvider = resizableFrameHolderProvider;
    this.widgetFocusOutlineHolderProvider = widgetFocusOutlineHolderProvider;
    this.quickOptionControllerProvider = quickOptionControllerProvider;
    this.whiteBgColorUpdaterProvider = whiteBgColorUpdaterProvider;
    this.shortcutDataSourceProvider = shortcutDataSourceProvider;
    this.commonSettingsDataSourceProvider = commonSettingsDataSourceProvider;
    this.coverSyncHelperProvider = coverSyncHelperProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.defaultDispatcherProvider = defaultDispatcherProvider;
    this.mainImmediateDispatcherProvider = mainImmediateDispatcherProvider;
    this.vibratorUtilProvider = vibratorUtilProvider;
    this.combinedDexInfoProvider = combinedDexInfoProvider;
    this.honeySystemControllerProvider = honeySystemControllerProvider;
    this.preferenceDataSourceProvider = preferenceDataSourceProvider;
    this.navigationModeSourceProvider = navigationModeSourceProvider;
    this.deviceStatusSourceProvider = deviceStatusSourceProvider;
    this.taskbarUtilProvider = taskbarUtilProvider;
    this.gridControllerProvider = gridControllerProvider;
    this.broadcastDispatcherProvider = broadcastDispatcherProvider;
    this.templateSpanManagerProvider = templateSpanManagerProvider;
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
    this.deJankUtilsProvider = deJankUtilsProvider;
    this.pageReorderProvider = pageReorderProvider;
    this.honeyWindowControllerProvider = honeyWindowControllerProvider;
    this.locatedAppBouncingProvider = locatedAppBouncingProvider;
    this.containerDataRetrieverProvider = containerDataRetrieverProvider;
  }

  @Override
  public FreeGridWorkspacePot get() {
    // Resolves the 26 constructor dependencies in declaration order and builds the instance
    // through newInstance. If any provider throws here, no instance is returned and no member
    // injection is attempted.
    FreeGridWorkspacePot instance = newInstance(contextProvider.get(), honeySharedDataProvider.get(), appWidgetHostHolderProvider.get(), honeyActionControllerProvider.get(), honeySystemSourceProvider.get(), widgetSizeUtilProvider.get(), resizableFrameHolderProvider.get(), widgetFocusOutlineHolderProvider.get(), quickOptionControllerProvider.get(), whiteBgColorUpdaterProvider.get(), shortcutDataSourceProvider.get(), commonSettingsDataSourceProvider.get(), coverSyncHelperProvider.get(), mainDispatcherProvider.get(), defaultDispatcherProvider.get(), mainImmediateDispatcherProvider.get(), vibratorUtilProvider.get(), combinedDexInfoProvider.get(), honeySystemControllerProvider.get(), preferenceDataSourceProvider.get(), navigationModeSourceProvider.get(), deviceStatusSourceProvider.get(), taskbarUtilProvider.get(), gridControllerProvider.get(), broadcastDispatcherProvider.get(), templateSpanManagerProvider.get());
    // Member injection can only run after the constructor has returned an instance. It follows a
    // fixed order: HoneyUIComponent_MembersInjector members first, then HoneyPot_MembersInjector
    // members, then FreeGridWorkspacePot_MembersInjector members. Each provider value is fetched
    // right before its own inject call. So if a later provider throws, the instance already has
    // the earlier members set, but the instance is never returned.
    HoneyUIComponent_MembersInjector.injectSpaceViewModelStoreOwner(instance, spaceViewModelStoreOwnerProvider.get());
    HoneyUIComponent_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    // The eight HoneyPot_MembersInjector calls that start here each take a freshly fetched value.
    // The exception is injectUiLifecycleProvider, which takes a Provider instead.
    HoneyPot_MembersInjector.injectHoneyInfo(instance, honeyInfoProvider.get());
    HoneyPot_MembersInjector.injectHoneyData(instance, honeyDataProvider.get());
    HoneyPot_MembersInjector.injectHoneyFactory(instance, honeyFactoryProvider.get());
    HoneyPot_MembersInjector.injectHoneyScreenManager(instance, honeyScreenManagerProvider.get());
    HoneyPot_MembersInjector.injectBackgroundManager(instance, backgroundManagerProvider.get());
    HoneyPot_MembersInjector.injectCyreRelInfo(instance, cyreRelInfoProvider.get());
    HoneyPot_MembersInjector.injectHoneyPotScope(instance, honeyPotScopeProvider.get());
    HoneyPot_MembersInjector.injectAccessibilityUtils(instance, accessibilityUtilsProvider.get());
    // Passes uiLifecycleProvider itself rather than uiLifecycleProvider.get(). Changing this line
    // to pass a resolved Lifecycle would not match the Provider-typed argument, and it would fix
    // one Lifecycle value at injection time.
    HoneyPot_MembersInjector.injectUiLifecycleProvider(instance, uiLifecycleProvider);
    HoneyPot_MembersInjector.injectHoneyGeneratedComponentManager(instance, honeyGeneratedComponentManagerProvider.get());
    // These five calls set members that belong to FreeGridWorkspacePot itself. They come after all
    // the HoneyUIComponent and HoneyPot members, so by the time they run, every other injected
    // member has already been set.
    FreeGridWorkspacePot_MembersInjector.injectDeJankUtils(instance, deJankUtilsProvider.get());
    FreeGridWorkspacePot_MembersInjector.injectPageReorder(instance, pageReorderProvider.get());
    FreeGridWorkspacePot_MembersInjector.injectHoneyWindowController(instance, honeyWindowControllerProvider.get());
    FreeGridWorkspacePot_MembersInjector.injectLocatedAppBouncing(instance, locatedAppBouncingProvider.get());
    FreeGridWorkspacePot_MembersInjector.injectContainerDataRetriever(instance, containerDataRetrieverProvider.get());
    // The returned instance has all 43 dependencies supplied: 26 through the constructor and 17
    // through injection, one of them as an unresolved Provider. This class keeps no reference to
    // the instance, so the caller owns it.
    return instance;
  }

  /**
   * Static entry point with the same 43 parameters, in the same order, as the constructor. It
   * forwards them unchanged and adds no checks, caching or defaults, so calling it twice gives two
   * separate factories over the same providers.
   */
  public static FreeGridWorkspacePot_Factory create(Provider<Context> contextProvider,
      Provider<HoneySharedData> honeySharedDataProvider,
      Provider<HoneyAppWidgetHostHolder> appWidgetHostHolderProvider,
      Provider<HoneyActionController> honeyActionControllerProvider,
      Provider<HoneySystemSource> honeySystemSourceProvider,
      Provider<WidgetSizeUtil> widgetSizeUtilProvider,
      Provider<ResizableFrameHolder> resizableFrameHolderProvider,
      Provider<WidgetFocusOutlineHolder> widgetFocusOutlineHolderProvider,
      Provider<QuickOptionController> quickOptionControllerProvider,
      Provider<WhiteBgColorUpdater> whiteBgColorUpdaterProvider,
      Provider<ShortcutDataSource> shortcutDataSourceProvider,
      Provider<CommonSettingsDataSource> commonSettingsDataSourceProvider,
      Provider<CoverSyncHelper> coverSyncHelperProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider,
      Provider<CoroutineDispatcher> mainImmediateDispatcherProvider,
      Provider<VibratorUtil> vibratorUtilProvider,
      Provider<CombinedDexInfo> combinedDexInfoProvider,
      Provider<HoneySystemController> honeySystemControllerProvider,
      Provider<PreferenceDataSource> preferenceDataSourceProvider,
      Provider<NavigationModeSource> navigationModeSourceProvider,
      Provider<DeviceStatusSource> deviceStatusSourceProvider,
      Provider<TaskbarUtil> taskbarUtilProvider, Provider<GridController> gridControllerProvider,
      Provider<BroadcastDispatcher> broadcastDispatcherProvider,
      Provider<TemplateSpanManager> templateSpanManagerProvider,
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
      Provider<HoneyGeneratedComponentManager<CyreRelComponent>> honeyGeneratedComponentManagerProvider,
      Provider<DeJankUtils> deJankUtilsProvider, Provider<PageReorder> pageReorderProvider,
      Provider<HoneyWindowController> honeyWindowControllerProvider,
      Provider<LocatedAppBouncing> locatedAppBouncingProvider,
      Provider<ContainerDataRetriever> containerDataRetrieverProvider) {
    // Passes every provider through by position. A reordering here that keeps the types
    // compatible, such as swapping two of the three dispatcher providers, would build a factory
    // that wires the wrong dispatcher without any compile error.
    return new FreeGridWorkspacePot_Factory(contextProvider, honeySharedDataProvider, appWidgetHostHolderProvider, honeyActionControllerProvider, honeySystemSourceProvider, widgetSizeUtilProvider, resizableFrameHolderProvider, widgetFocusOutlineHolderProvider, quickOptionControllerProvider, whiteBgColorUpdaterProvider, shortcutDataSourceProvider, commonSettingsDataSourceProvider, coverSyncHelperProvider, mainDispatcherProvider, defaultDispatcherProvider, mainImmediateDispatcherProvider, vibratorUtilProvider, combinedDexInfoProvider, honeySystemControllerProvider, preferenceDataSourceProvider, navigationModeSourceProvider, deviceStatusSourceProvider, taskbarUtilProvider, gridControllerProvider, broadcastDispatcherProvider, templateSpanManagerProvider, spaceViewModelStoreOwnerProvider, viewModelFactoryProvider, honeyInfoProvider, honeyDataProvider, honeyFactoryProvider, honeyScreenManagerProvider, backgroundManagerProvider, cyreRelInfoProvider, honeyPotScopeProvider, accessibilityUtilsProvider, uiLifecycleProvider, honeyGeneratedComponentManagerProvider, deJankUtilsProvider, pageReorderProvider, honeyWindowControllerProvider, locatedAppBouncingProvider, containerDataRetrieverProvider);
  }

  /**
   * Takes already resolved values for the 26 constructor dependencies only, and returns the result
   * of the FreeGridWorkspacePot constructor. None of the 17 injected members are set on this path.
   * A caller that uses newInstance directly must inject them itself, as get does, before using the
   * instance.
   */
  public static FreeGridWorkspacePot newInstance(Context context,
      HoneySharedData honeySharedData, HoneyAppWidgetHostHolder appWidgetHostHolder,
      HoneyActionController honeyActionController, HoneySystemSource honeySystemSource,
      WidgetSizeUtil widgetSizeUtil, ResizableFrameHolder resizableFrameHolder,
      WidgetFocusOutlineHolder widgetFocusOutlineHolder,
      QuickOptionController quickOptionController, WhiteBgColorUpdater whiteBgColorUpdater,
      ShortcutDataSource shortcutDataSource, CommonSettingsDataSource commonSettingsDataSource,
      CoverSyncHelper coverSyncHelper, CoroutineDispatcher mainDispatcher,
      CoroutineDispatcher defaultDispatcher, CoroutineDispatcher mainImmediateDispatcher,
      VibratorUtil vibratorUtil, CombinedDexInfo combinedDexInfo,
      HoneySystemController honeySystemController, PreferenceDataSource preferenceDataSource,
      NavigationModeSource navigationModeSource, DeviceStatusSource deviceStatusSource,
      TaskbarUtil taskbarUtil, GridController gridController,
      BroadcastDispatcher broadcastDispatcher, TemplateSpanManager templateSpanManager) {
    // Argument order here must match the FreeGridWorkspacePot constructor exactly, in the same way
    // that get's call must match the parameter order of newInstance.
    return new FreeGridWorkspacePot(context, honeySharedData, appWidgetHostHolder, honeyActionController, honeySystemSource, widgetSizeUtil, resizableFrameHolder, widgetFocusOutlineHolder, quickOptionController, whiteBgColorUpdater, shortcutDataSource, commonSettingsDataSource, coverSyncHelper, mainDispatcher, defaultDispatcher, mainImmediateDispatcher, vibratorUtil, combinedDexInfo, honeySystemController, preferenceDataSource, navigationModeSource, deviceStatusSource, taskbarUtil, gridController, broadcastDispatcher, templateSpanManager);
  }
}
