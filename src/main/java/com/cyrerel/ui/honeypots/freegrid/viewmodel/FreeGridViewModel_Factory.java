/*
 * Builds FreeGridViewModel objects for Dagger from forty-two providers, one for each dependency.
 * The constructor and the static create only store those providers, and nothing is resolved until
 * get() runs. get() pulls thirty-six values and passes them by position to newInstance, which
 * calls the FreeGridViewModel constructor. It then hands the remaining six values, one at a time,
 * to FreeGridViewModel_MembersInjector before returning the object. Every get() call asks each
 * provider again. Whether the dependencies are shared between FreeGridViewModel objects depends on
 * the binding behind each provider.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel;

import android.content.Context;

import com.cyrerel.common.interfaces.BroadcastDispatcher;
import com.cyrerel.common.interfaces.ClipDataHelper;
import com.cyrerel.common.interfaces.CoverSyncHelper;
import com.cyrerel.common.interfaces.ResizableFrameHolder;
import com.cyrerel.common.interfaces.VibratorUtil;
import com.cyrerel.common.interfaces.WhiteBgColorUpdater;
import com.cyrerel.common.interfaces.minusonepage.MinusOnePageUtils;
import com.cyrerel.common.interfaces.performance.AppTransitionAnimationAwait;
import com.cyrerel.common.interfaces.quickoption.QuickOptionController;
import com.cyrerel.common.utils.SPayHandler;
import com.cyrerel.sdk.HoneyScreenManager;
import com.cyrerel.sdk.HoneySharedData;
import com.cyrerel.sdk.HoneySystemController;
import com.cyrerel.sdk.HoneySystemSource;
import com.cyrerel.sdk.database.HoneyDataSource;
import com.cyrerel.sdk.source.AppTimerDataSource;
import com.cyrerel.sdk.source.CommonSettingsDataSource;
import com.cyrerel.sdk.source.DeviceStatusSource;
import com.cyrerel.sdk.source.ExternalMethodEventSource;
import com.cyrerel.sdk.source.GamePackageSource;
import com.cyrerel.sdk.source.GlobalSettingsDataSource;
import com.cyrerel.sdk.source.CyreRelPackageSource;
import com.cyrerel.sdk.source.InstallSessionSource;
import com.cyrerel.sdk.source.PreferenceDataSource;
import com.cyrerel.sdk.source.ShortcutDataSource;
import com.cyrerel.ui.common.model.AppItemCreator;
import com.cyrerel.ui.common.model.ChangeDialerOperator;
import com.cyrerel.ui.common.model.ContainerDataRetriever;
import com.cyrerel.ui.common.model.FolderStyle;
import com.cyrerel.ui.common.model.IconItemDataCreator;
import com.cyrerel.ui.common.model.PackageArchiveOperator;
import com.cyrerel.ui.common.model.PackageEventOperator;
import com.cyrerel.ui.common.model.PendingAddItemOperator;
import com.cyrerel.ui.common.pagereorder.PageReorder;
import com.cyrerel.ui.common.widget.HoneyAppWidgetHostHolder;
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem;
import com.cyrerel.ui.honeypots.freegrid.domain.repository.FreeGridRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class FreeGridViewModel_Factory implements Factory<FreeGridViewModel> {
  /**
   * Each field holds one provider, left unresolved until get() runs. The fields from here down to
   * vibratorUtilProvider follow the same order as the FreeGridViewModel constructor's parameters,
   * so reading them in field order matches the argument list built in get().
   */
  private final Provider<Context> contextProvider;

  /**
   * This has the same type as contextProvider, so only position tells the two apart. Swapping them
   * in the constructor, in create or in get() still compiles, but FreeGridViewModel would receive
   * the wrong Context for each role.
   */
  private final Provider<Context> uiContextProvider;

  private final Provider<HoneySystemSource> systemSourceProvider;

  private final Provider<FreeGridRepository> freeGridRepositoryProvider;

  /**
   * Parameterised with FreeGridItem, like the PackageArchiveOperator provider further down. An
   * operator bound for a different item type would not fit this field.
   */
  private final Provider<PackageEventOperator<FreeGridItem>> packageEventOperatorProvider;

  private final Provider<BroadcastDispatcher> broadcastDispatcherProvider;

  /**
   * ioDispatcherProvider, mainDispatcherProvider and defaultDispatcherProvider all supply a
   * CoroutineDispatcher. As with the two Context providers, only argument position keeps them
   * apart, so the compiler cannot catch a reordering of these three anywhere in this class.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  private final Provider<HoneySharedData> honeySharedDataProvider;

  private final Provider<ContainerDataRetriever> containerDataRetrieverProvider;

  private final Provider<PreferenceDataSource> preferenceDataSourceProvider;

  private final Provider<CommonSettingsDataSource> commonSettingsDataSourceProvider;

  private final Provider<IconItemDataCreator> iconItemDataCreatorProvider;

  private final Provider<HoneyDataSource> honeyDataSourceProvider;

  private final Provider<HoneyAppWidgetHostHolder> appWidgetHostHolderProvider;

  private final Provider<ShortcutDataSource> shortcutDataSourceProvider;

  private final Provider<HoneyScreenManager> honeyScreenManagerProvider;

  private final Provider<ExternalMethodEventSource> externalMethodEventSourceProvider;

  private final Provider<MinusOnePageUtils> minusOnePageUtilsProvider;

  private final Provider<AppItemCreator> appItemCreatorProvider;

  private final Provider<DeviceStatusSource> deviceStatusSourceProvider;

  private final Provider<CyreRelPackageSource> cyreRelPackageSourceProvider;

  private final Provider<CoverSyncHelper> coverSyncHelperProvider;

  private final Provider<HoneySystemController> systemControllerProvider;

  private final Provider<InstallSessionSource> installSessionSourceProvider;

  private final Provider<ChangeDialerOperator> changeDialerOperatorProvider;

  private final Provider<CoroutineDispatcher> defaultDispatcherProvider;

  private final Provider<GamePackageSource> gamePackageSourceProvider;

  private final Provider<AppTimerDataSource> appTimerDataSourceProvider;

  private final Provider<PendingAddItemOperator> pendingAddItemOperatorProvider;

  private final Provider<QuickOptionController> quickOptionControllerProvider;

  private final Provider<AppTransitionAnimationAwait> appTransitionAnimationAwaitProvider;

  private final Provider<PackageArchiveOperator<FreeGridItem>> packageArchiveOperatorProvider;

  private final Provider<WhiteBgColorUpdater> whiteBgColorUpdaterProvider;

  private final Provider<ResizableFrameHolder> resizableFrameHolderProvider;

  private final Provider<VibratorUtil> vibratorUtilProvider;

  /**
   * The six providers from here to clipDataHelperProvider do not feed the FreeGridViewModel
   * constructor. get() delivers their values through FreeGridViewModel_MembersInjector after the
   * object already exists, and newInstance never uses them.
   */
  private final Provider<GlobalSettingsDataSource> globalSettingsDataSourceProvider;

  private final Provider<FreeEditHistoryManager> freeEditHistoryManagerProvider;

  private final Provider<PageReorder> pageReorderProvider;

  private final Provider<FolderStyle> folderStyleProvider;

  private final Provider<SPayHandler> payHandlerProvider;

  private final Provider<ClipDataHelper> clipDataHelperProvider;

  /**
   * Only stores the providers and calls no get(), so building the factory resolves no dependency.
   * The parameters are positional and several share a type, so their order must stay aligned with
   * create, with the fields and with the arguments built in get().
   */
  public FreeGridViewModel_Factory(
      Provider<Context> contextProvider,
      Provider<Context> uiContextProvider,
      Provider<HoneySystemSource> systemSourceProvider,
      Provider<FreeGridRepository> freeGridRepositoryProvider,
      Provider<PackageEventOperator<FreeGridItem>> packageEventOperatorProvider,
      Provider<BroadcastDispatcher> broadcastDispatcherProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<HoneySharedData> honeySharedDataProvider,
      Provider<ContainerDataRetriever> containerDataRetrieverProvider,
      Provider<PreferenceDataSource> preferenceDataSourceProvider,
      Provider<CommonSettingsDataSource> commonSettingsDataSourceProvider,
      Provider<IconItemDataCreator> iconItemDataCreatorProvider,
      Provider<HoneyDataSource> honeyDataSourceProvider,
      Provider<HoneyAppWidgetHostHolder> appWidgetHostHolderProvider,
      Provider<ShortcutDataSource> shortcutDataSourceProvider,
      Provider<HoneyScreenManager> honeyScreenManagerProvider,
      Provider<ExternalMethodEventSource> externalMethodEventSourceProvider,
      Provider<MinusOnePageUtils> minusOnePageUtilsProvider,
      Provider<AppItemCreator> appItemCreatorProvider,
      Provider<DeviceStatusSource> deviceStatusSourceProvider,
      Provider<CyreRelPackageSource> cyreRelPackageSourceProvider,
      Provider<CoverSyncHelper> coverSyncHelperProvider,
      Provider<HoneySystemController> systemControllerProvider,
      Provider<InstallSessionSource> installSessionSourceProvider,
      Provider<ChangeDialerOperator> changeDialerOperatorProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider,
      Provider<GamePackageSource> gamePackageSourceProvider,
      Provider<AppTimerDataSource> appTimerDataSourceProvider,
      Provider<PendingAddItemOperator> pendingAddItemOperatorProvider,
      Provider<QuickOptionController> quickOptionControllerProvider,
      Provider<AppTransitionAnimationAwait> appTransitionAnimationAwaitProvider,
      Provider<PackageArchiveOperator<FreeGridItem>> packageArchiveOperatorProvider,
      Provider<WhiteBgColorUpdater> whiteBgColorUpdaterProvider,
      Provider<ResizableFrameHolder> resizableFrameHolderProvider,
      Provider<VibratorUtil> vibratorUtilProvider,
      Provider<GlobalSettingsDataSource> globalSettingsDataSourceProvider,
      Provider<FreeEditHistoryManager> freeEditHistoryManagerProvider,
      Provider<PageReorder> pageReorderProvider, Provider<FolderStyle> folderStyleProvider,
      Provider<SPayHandler> payHandlerProvider, Provider<ClipDataHelper> clipDataHelperProvider) {
    // No assignment checks for null. A null provider therefore passes silently here and only
    // surfaces as a NullPointerException the first time get() dereferences it.
    this.contextProvider = contextProvider;
    this.uiContextProvider = uiContextProvider;
    this.systemSourceProvider = systemSourceProvider;
    this.freeGridRepositoryProvider = freeGridRepositoryProvider;
    this.packageEventOperatorProvider = packageEventOperatorProvider;
    this.broadcastDispatcherProvider = broadcastDispatcherProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.honeySharedDataProvider = honeySharedDataProvider;
    this.containerDataRetrieverProvider = containerDataRetrieverProvider;
    this.preferenceDataSourceProvider = preferenceDataSourceProvider;
    this.commonSettingsDataSourceProvider = commonSettingsDataSourceProvider;
    this.iconItemDataCreatorProvider = iconItemDataCreatorProvider;
    this.honeyDataSourceProvider = honeyDataSourceProvider;
    this.appWidgetHostHolderProvider = appWidgetHostHolderProvider;
    this.shortcutDataSourceProvider = shortcutDataSourceProvider;
    this.honeyScreenManagerProvider = honeyScreenManagerProvider;
    this.externalMethodEventSourceProvider = externalMethodEventSourceProvider;
    this.minusOnePageUtilsProvider = minusOnePageUtilsProvider;
    this.appItemCreatorProvider = appItemCreatorProvider;
    this.deviceStatusSourceProvider = deviceStatusSourceProvider;
    this.cyreRelPackageSourceProvider = cyreRelPackageSourceProvider;
    this.coverSyncHelperProvider = coverSyncHelperProvider;
    this.systemControllerProvider = systemControllerProvider;
    this.installSessionSourceProvider = installSessionSourceProvider;
    this.changeDialerOperatorProvider = changeDialerOperatorProvider;
    this.defaultDispatcherProvider = defaultDispatcherProvider;
    this.gamePackageSourceProvider = gamePackageSourceProvider;
    this.appTimerDataSourceProvider = appTimerDataSourceProvider;
    this.pendingAddItemOperatorProvider = pendingAddItemOperatorProvider;
    this.quickOptionControllerProvider = quickOptionControllerProvider;
    this.appTransitionAnimationAwaitProvider = appTransitionAnimationAwaitProvider;
    this.packageArchiveOperatorProvider = packageArchiveOperatorProvider;
    this.whiteBgColorUpdaterProvider = whiteBgColorUpdaterProvider;
    this.resizableFrameHolderProvider = resizableFrameHolderProvider;
    this.vibratorUtilProvider = vibratorUtilProvider;
    this.globalSettingsDataSourceProvider = globalSettingsDataSourceProvider;
    this.freeEditHistoryManagerProvider = freeEditHistoryManagerProvider;
    this.pageReorderProvider = pageReorderProvider;
    this.folderStyleProvider = folderStyleProvider;
    this.payHandlerProvider = payHandlerProvider;
    this.clipDataHelperProvider = clipDataHelperProvider;
  }

  /**
   * Each call builds a new FreeGridViewModel. For example, two calls produce two distinct objects
   * and ask contextProvider twice. If any provider throws, the call stops there: values already
   * obtained are dropped and nothing is returned.
   */
  @Override
  public FreeGridViewModel get() {
    // Java evaluates these thirty-six get() calls left to right, so the providers are asked in the
    // listed order, from contextProvider to vibratorUtilProvider. The results go by position into
    // newInstance, which takes its parameters in the same order.
    FreeGridViewModel instance = newInstance(contextProvider.get(), uiContextProvider.get(), systemSourceProvider.get(), freeGridRepositoryProvider.get(), packageEventOperatorProvider.get(), broadcastDispatcherProvider.get(), ioDispatcherProvider.get(), mainDispatcherProvider.get(), honeySharedDataProvider.get(), containerDataRetrieverProvider.get(), preferenceDataSourceProvider.get(), commonSettingsDataSourceProvider.get(), iconItemDataCreatorProvider.get(), honeyDataSourceProvider.get(), appWidgetHostHolderProvider.get(), shortcutDataSourceProvider.get(), honeyScreenManagerProvider.get(), externalMethodEventSourceProvider.get(), minusOnePageUtilsProvider.get(), appItemCreatorProvider.get(), deviceStatusSourceProvider.get(), cyreRelPackageSourceProvider.get(), coverSyncHelperProvider.get(), systemControllerProvider.get(), installSessionSourceProvider.get(), changeDialerOperatorProvider.get(), defaultDispatcherProvider.get(), gamePackageSourceProvider.get(), appTimerDataSourceProvider.get(), pendingAddItemOperatorProvider.get(), quickOptionControllerProvider.get(), appTransitionAnimationAwaitProvider.get(), packageArchiveOperatorProvider.get(), whiteBgColorUpdaterProvider.get(), resizableFrameHolderProvider.get(), vibratorUtilProvider.get());
    // Member injection starts only after construction. FreeGridViewModel's constructor and
    // initializers therefore cannot yet use the global settings source, history manager, page
    // reorder, folder style, pay handler or clip data helper. These six calls run in a fixed
    // order, and each provider is asked just before its value is injected.
    FreeGridViewModel_MembersInjector.injectGlobalSettingsDataSource(instance, globalSettingsDataSourceProvider.get());
    FreeGridViewModel_MembersInjector.injectFreeEditHistoryManager(instance, freeEditHistoryManagerProvider.get());
    FreeGridViewModel_MembersInjector.injectPageReorder(instance, pageReorderProvider.get());
    FreeGridViewModel_MembersInjector.injectFolderStyle(instance, folderStyleProvider.get());
    FreeGridViewModel_MembersInjector.injectPayHandler(instance, payHandlerProvider.get());
    FreeGridViewModel_MembersInjector.injectClipDataHelper(instance, clipDataHelperProvider.get());
    // By this point, this call has asked each of the forty-two providers exactly once.
    return instance;
  }

  /**
   * Static entry point taking the same forty-two parameters, in the same order, as the
   * constructor, and passing them on unchanged. Like the constructor, it resolves nothing;
   * resolving happens only in get().
   */
  public static FreeGridViewModel_Factory create(
      Provider<Context> contextProvider,
      Provider<Context> uiContextProvider,
      Provider<HoneySystemSource> systemSourceProvider,
      Provider<FreeGridRepository> freeGridRepositoryProvider,
      Provider<PackageEventOperator<FreeGridItem>> packageEventOperatorProvider,
      Provider<BroadcastDispatcher> broadcastDispatcherProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<HoneySharedData> honeySharedDataProvider,
      Provider<ContainerDataRetriever> containerDataRetrieverProvider,
      Provider<PreferenceDataSource> preferenceDataSourceProvider,
      Provider<CommonSettingsDataSource> commonSettingsDataSourceProvider,
      Provider<IconItemDataCreator> iconItemDataCreatorProvider,
      Provider<HoneyDataSource> honeyDataSourceProvider,
      Provider<HoneyAppWidgetHostHolder> appWidgetHostHolderProvider,
      Provider<ShortcutDataSource> shortcutDataSourceProvider,
      Provider<HoneyScreenManager> honeyScreenManagerProvider,
      Provider<ExternalMethodEventSource> externalMethodEventSourceProvider,
      Provider<MinusOnePageUtils> minusOnePageUtilsProvider,
      Provider<AppItemCreator> appItemCreatorProvider,
      Provider<DeviceStatusSource> deviceStatusSourceProvider,
      Provider<CyreRelPackageSource> cyreRelPackageSourceProvider,
      Provider<CoverSyncHelper> coverSyncHelperProvider,
      Provider<HoneySystemController> systemControllerProvider,
      Provider<InstallSessionSource> installSessionSourceProvider,
      Provider<ChangeDialerOperator> changeDialerOperatorProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider,
      Provider<GamePackageSource> gamePackageSourceProvider,
      Provider<AppTimerDataSource> appTimerDataSourceProvider,
      Provider<PendingAddItemOperator> pendingAddItemOperatorProvider,
      Provider<QuickOptionController> quickOptionControllerProvider,
      Provider<AppTransitionAnimationAwait> appTransitionAnimationAwaitProvider,
      Provider<PackageArchiveOperator<FreeGridItem>> packageArchiveOperatorProvider,
      Provider<WhiteBgColorUpdater> whiteBgColorUpdaterProvider,
      Provider<ResizableFrameHolder> resizableFrameHolderProvider,
      Provider<VibratorUtil> vibratorUtilProvider,
      Provider<GlobalSettingsDataSource> globalSettingsDataSourceProvider,
      Provider<FreeEditHistoryManager> freeEditHistoryManagerProvider,
      Provider<PageReorder> pageReorderProvider, Provider<FolderStyle> folderStyleProvider,
      Provider<SPayHandler> payHandlerProvider, Provider<ClipDataHelper> clipDataHelperProvider) {
    // Keep this argument list in step with the constructor's parameters. Many neighbouring
    // providers share a type, so a swap here would compile and yet give FreeGridViewModel the
    // wrong dependencies.
    return new FreeGridViewModel_Factory(contextProvider, uiContextProvider, systemSourceProvider, freeGridRepositoryProvider, packageEventOperatorProvider, broadcastDispatcherProvider, ioDispatcherProvider, mainDispatcherProvider, honeySharedDataProvider, containerDataRetrieverProvider, preferenceDataSourceProvider, commonSettingsDataSourceProvider, iconItemDataCreatorProvider, honeyDataSourceProvider, appWidgetHostHolderProvider, shortcutDataSourceProvider, honeyScreenManagerProvider, externalMethodEventSourceProvider, minusOnePageUtilsProvider, appItemCreatorProvider, deviceStatusSourceProvider, cyreRelPackageSourceProvider, coverSyncHelperProvider, systemControllerProvider, installSessionSourceProvider, changeDialerOperatorProvider, defaultDispatcherProvider, gamePackageSourceProvider, appTimerDataSourceProvider, pendingAddItemOperatorProvider, quickOptionControllerProvider, appTransitionAnimationAwaitProvider, packageArchiveOperatorProvider, whiteBgColorUpdaterProvider, resizableFrameHolderProvider, vibratorUtilProvider, globalSettingsDataSourceProvider, freeEditHistoryManagerProvider, pageReorderProvider, folderStyleProvider, payHandlerProvider, clipDataHelperProvider);
  }

  /**
   * Builds a FreeGridViewModel from values that are already resolved, bypassing the providers. It
   * takes only the thirty-six constructor arguments and performs none of the six member injections
   * that get() adds afterwards. A caller using it directly is left to supply those six members
   * itself.
   */
  public static FreeGridViewModel newInstance(Context context,
      Context uiContext, HoneySystemSource systemSource,
      FreeGridRepository freeGridRepository,
      PackageEventOperator<FreeGridItem> packageEventOperator,
      BroadcastDispatcher broadcastDispatcher, CoroutineDispatcher ioDispatcher,
      CoroutineDispatcher mainDispatcher, HoneySharedData honeySharedData,
      ContainerDataRetriever containerDataRetriever, PreferenceDataSource preferenceDataSource,
      CommonSettingsDataSource commonSettingsDataSource, IconItemDataCreator iconItemDataCreator,
      HoneyDataSource honeyDataSource, HoneyAppWidgetHostHolder appWidgetHostHolder,
      ShortcutDataSource shortcutDataSource, HoneyScreenManager honeyScreenManager,
      ExternalMethodEventSource externalMethodEventSource, MinusOnePageUtils minusOnePageUtils,
      AppItemCreator appItemCreator, DeviceStatusSource deviceStatusSource,
      CyreRelPackageSource cyreRelPackageSource, CoverSyncHelper coverSyncHelper,
      HoneySystemController systemController, InstallSessionSource installSessionSource,
      ChangeDialerOperator changeDialerOperator, CoroutineDispatcher defaultDispatcher,
      GamePackageSource gamePackageSource, AppTimerDataSource appTimerDataSource,
      PendingAddItemOperator pendingAddItemOperator, QuickOptionController quickOptionController,
      AppTransitionAnimationAwait appTransitionAnimationAwait,
      PackageArchiveOperator<FreeGridItem> packageArchiveOperator,
      WhiteBgColorUpdater whiteBgColorUpdater, ResizableFrameHolder resizableFrameHolder,
      VibratorUtil vibratorUtil) {
    // Passes the arguments straight through in the order received, and builds a new object on
    // every call.
    return new FreeGridViewModel(context, uiContext, systemSource, freeGridRepository, packageEventOperator, broadcastDispatcher, ioDispatcher, mainDispatcher, honeySharedData, containerDataRetriever, preferenceDataSource, commonSettingsDataSource, iconItemDataCreator, honeyDataSource, appWidgetHostHolder, shortcutDataSource, honeyScreenManager, externalMethodEventSource, minusOnePageUtils, appItemCreator, deviceStatusSource, cyreRelPackageSource, coverSyncHelper, systemController, installSessionSource, changeDialerOperator, defaultDispatcher, gamePackageSource, appTimerDataSource, pendingAddItemOperator, quickOptionController, appTransitionAnimationAwait, packageArchiveOperator, whiteBgColorUpdater, resizableFrameHolder, vibratorUtil);
  }
}
