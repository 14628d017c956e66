/*
 * Dagger factory for TaskbarControllerImpl, which needs 27 dependencies, each held behind its own
 * provider. get() resolves 25 of them and passes them to the constructor through newInstance. It
 * then sets the other two, CyreRelManager and PreferenceDataSource, as fields through the static
 * inject methods of TaskbarControllerImpl_MembersInjector. Construction always comes before those
 * two assignments. The constructor and create only store providers; no dependency is looked up
 * until get() runs.
 */
package com.cyrerel.ui.common.taskbar;

import android.content.Context;

import com.cyrerel.common.data.CyreRelInfo;
import com.cyrerel.common.di.HoneyGeneratedComponentManager;
import com.cyrerel.common.di.CyreRelComponent;
import com.cyrerel.common.interfaces.BroadcastDispatcher;
import com.cyrerel.common.interfaces.CombinedDexInfo;
import com.cyrerel.common.interfaces.CoverSyncHelper;
import com.cyrerel.common.interfaces.SALogging;
import com.cyrerel.common.utils.DexModeHelper;
import com.cyrerel.sdk.HoneyFactory;
import com.cyrerel.sdk.HoneySharedData;
import com.cyrerel.sdk.CyreRelManager;
import com.cyrerel.sdk.HoneySystemController;
import com.cyrerel.sdk.HoneySystemSource;
import com.cyrerel.sdk.TaskbarUtil;
import com.cyrerel.sdk.database.HoneyDataSource;
import com.cyrerel.sdk.source.DeviceStatusSource;
import com.cyrerel.sdk.source.GlobalSettingsDataSource;
import com.cyrerel.sdk.source.OverviewEventSource;
import com.cyrerel.sdk.source.PreferenceDataSource;
import com.cyrerel.sdk.source.RoleManagerDataSource;
import com.cyrerel.ui.common.tips.TaskbarSwipeUpTips;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

/**
 * The only state is the provider fields, none of which change after construction. Two get() calls
 * give two distinct controllers, each with freshly fetched dependencies.
 */
public final class TaskbarControllerImpl_Factory implements Factory<TaskbarControllerImpl> {
  private final Provider<Context> applicationContextProvider;

  private final Provider<CoroutineScope> cyreRelScopeProvider;

  /**
   * This field and cyreRelSingleDispatcherProvider share the type Provider<CoroutineDispatcher>.
   * The main dispatcher goes third and the single dispatcher fourth. The compiler cannot tell them
   * apart, so swapping them in the constructor, create or newInstance still compiles and hands the
   * controller the wrong dispatcher.
   */
  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  /**
   * Second dispatcher provider; it must stay in fourth position everywhere, as the note on
   * mainDispatcherProvider explains.
   */
  private final Provider<CoroutineDispatcher> cyreRelSingleDispatcherProvider;

  private final Provider<HoneyFactory> honeyFactoryProvider;

  private final Provider<HoneyDataSource> honeyDataSourceProvider;

  /**
   * The type argument CyreRelComponent is part of what Dagger matches on. A component manager
   * bound for another component type will not satisfy this provider.
   */
  private final Provider<HoneyGeneratedComponentManager<CyreRelComponent>> generatedComponentManagerProvider;

  private final Provider<TaskbarInsetController> taskbarInsetControllerProvider;

  private final Provider<TaskbarVisibilityController> taskbarVisibilityControllerProvider;

  private final Provider<GlobalSettingsDataSource> globalSettingsDataSourceProvider;

  private final Provider<CombinedDexInfo> combinedDexInfoProvider;

  private final Provider<DexModeHelper> dexModeHelperProvider;

  /**
   * Typed OverviewEventSource but named tracker. Its value becomes the constructor's tracker
   * parameter, the thirteenth argument.
   */
  private final Provider<OverviewEventSource> trackerProvider;

  private final Provider<CoverSyncHelper> coverSyncHelperProvider;

  private final Provider<HoneySharedData> honeySharedDataProvider;

  private final Provider<HoneySystemController> honeySystemControllerProvider;

  private final Provider<TaskbarSwipeUpTips> taskbarSwipeUpTipsProvider;

  private final Provider<TaskbarUtil> taskbarUtilProvider;

  /**
   * Supplies a CyreRelInfo under the name spaceInfo, matching the constructor parameter name. It
   * is the nineteenth argument.
   */
  private final Provider<CyreRelInfo> spaceInfoProvider;

  private final Provider<BroadcastDispatcher> broadcastDispatcherProvider;

  private final Provider<HoneySystemSource> honeySystemSourceProvider;

  /**
   * The helper built here itself takes an SALogging, and saLoggingProvider below gives the
   * controller one too. Whether both are the same object depends on how SALogging is bound.
   */
  private final Provider<HotseatAndTaskbarSALoggingHelper> hotseatAndTaskbarSALoggingHelperProvider;

  private final Provider<SALogging> saLoggingProvider;

  private final Provider<RoleManagerDataSource> roleManagerDataSourceProvider;

  private final Provider<DeviceStatusSource> deviceStatusSourceProvider;

  /**
   * Unlike the 25 providers above, this one and preferenceDataSourceProvider feed field injection,
   * not the constructor. That is why newInstance has no parameter for either.
   */
  private final Provider<CyreRelManager> cyreRelManagerProvider;

  private final Provider<PreferenceDataSource> preferenceDataSourceProvider;

  /**
   * Stores all 27 providers and resolves none of them. The order in which dependencies get built
   * is decided only when get() runs.
   */
  public TaskbarControllerImpl_Factory(Provider<Context> applicationContextProvider,
      Provider<CoroutineScope> cyreRelScopeProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineDispatcher> cyreRelSingleDispatcherProvider,
      Provider<HoneyFactory> honeyFactoryProvider,
      Provider<HoneyDataSource> honeyDataSourceProvider,
      Provider<HoneyGeneratedComponentManager<CyreRelComponent>> generatedComponentManagerProvider,
      Provider<TaskbarInsetController> taskbarInsetControllerProvider,
      Provider<TaskbarVisibilityController> taskbarVisibilityControllerProvider,
      Provider<GlobalSettingsDataSource> globalSettingsDataSourceProvider,
      Provider<CombinedDexInfo> combinedDexInfoProvider,
      Provider<DexModeHelper> dexModeHelperProvider,
      Provider<OverviewEventSource> trackerProvider,
      Provider<CoverSyncHelper> coverSyncHelperProvider,
      Provider<HoneySharedData> honeySharedDataProvider,
      Provider<HoneySystemController> honeySystemControllerProvider,
      Provider<TaskbarSwipeUpTips> taskbarSwipeUpTipsProvider,
      Provider<TaskbarUtil> taskbarUtilProvider, Provider<CyreRelInfo> spaceInfoProvider,
      Provider<BroadcastDispatcher> broadcastDispatcherProvider,
      Provider<HoneySystemSource> honeySystemSourceProvider,
      Provider<HotseatAndTaskbarSALoggingHelper> hotseatAndTaskbarSALoggingHelperProvider,
      Provider<SALogging> saLoggingProvider,
      Provider<RoleManagerDataSource> roleManagerDataSourceProvider,
      Provider<DeviceStatusSource> deviceStatusSourceProvider,
      Provider<CyreRelManager> cyreRelManagerProvider,
      Provider<PreferenceDataSource> preferenceDataSourceProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.cyreRelScopeProvider = cyreRelScopeProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.cyreRelSingleDispatcherProvider = cyreRelSingleDispatcherProvider;
    this.honeyFactoryProvider = honeyFactoryProvider;
    this.honeyDataSourceProvider = honeyDataSourceProvider;
    this.generatedComponentManagerProvider = generatedComponentManagerProvider;
    this.taskbarInsetControllerProvider = taskbarInsetControllerProvider;
    this.taskbarVisibilityControllerProvider = taskbarVisibilityControllerProvider;
    this.globalSettingsDataSourceProvider = globalSettingsDataSourceProvider;
    this.combinedDexInfoProvider = combinedDexInfoProvider;
    this.dexModeHelperProvider = dexModeHelperProvider;
    this.trackerProvider = trackerProvider;
    this.coverSyncHelperProvider = coverSyncHelperProvider;
    this.honeySharedDataProvider = honeySharedDataProvider;
    this.honeySystemControllerProvider = honeySystemControllerProvider;
    this.taskbarSwipeUpTipsProvider = taskbarSwipeUpTipsProvider;
    this.taskbarUtilProvider = taskbarUtilProvider;
    this.spaceInfoProvider = spaceInfoProvider;
    this.broadcastDispatcherProvider = broadcastDispatcherProvider;
    this.honeySystemSourceProvider = honeySystemSourceProvider;
    this.hotseatAndTaskbarSALoggingHelperProvider = hotseatAndTaskbarSALoggingHelperProvider;
    this.saLoggingProvider = saLoggingProvider;
    this.roleManagerDataSourceProvider = roleManagerDataSourceProvider;
    this.deviceStatusSourceProvider = deviceStatusSourceProvider;
    this.cyreRelManagerProvider = cyreRelManagerProvider;
    this.preferenceDataSourceProvider = preferenceDataSourceProvider;
  }

  /**
   * Each call builds a new controller and calls every provider exactly once. The 25 constructor
   * providers go first, in parameter order, then cyreRelManagerProvider and then
   * preferenceDataSourceProvider. If any provider throws, the later ones are not called and
   * nothing is returned.
   */
  @Override
  public TaskbarControllerImpl get() {
    // The constructor receives only the first 25 dependencies. CyreRelManager and
    // PreferenceDataSource are not constructor arguments, so they are still unset while the
    // TaskbarControllerImpl constructor and its initializers run. Code there must not read those
    // two fields.
    TaskbarControllerImpl instance = newInstance(applicationContextProvider.get(), cyreRelScopeProvider.get(), mainDispatcherProvider.get(), cyreRelSingleDispatcherProvider.get(), honeyFactoryProvider.get(), honeyDataSourceProvider.get(), generatedComponentManagerProvider.get(), taskbarInsetControllerProvider.get(), taskbarVisibilityControllerProvider.get(), globalSettingsDataSourceProvider.get(), combinedDexInfoProvider.get(), dexModeHelperProvider.get(), trackerProvider.get(), coverSyncHelperProvider.get(), honeySharedDataProvider.get(), honeySystemControllerProvider.get(), taskbarSwipeUpTipsProvider.get(), taskbarUtilProvider.get(), spaceInfoProvider.get(), broadcastDispatcherProvider.get(), honeySystemSourceProvider.get(), hotseatAndTaskbarSALoggingHelperProvider.get(), saLoggingProvider.get(), roleManagerDataSourceProvider.get(), deviceStatusSourceProvider.get());
    // Uses the static helpers rather than a MembersInjector object, so no injector is allocated
    // per call. The helpers assign straight to the controller's fields, so those fields must stay
    // accessible from this package.
    TaskbarControllerImpl_MembersInjector.injectCyreRelManager(instance, cyreRelManagerProvider.get());
    // The two assignments do not depend on each other. Their order here only fixes the order in
    // which the two providers are called.
    TaskbarControllerImpl_MembersInjector.injectPreferenceDataSource(instance, preferenceDataSourceProvider.get());
    // At this point every one of the 27 dependencies has been set on the instance.
    return instance;
  }

  /**
   * Takes the same 27 providers in the same order as the constructor and forwards them unchanged.
   * Adding or removing a dependency means editing the fields, the constructor, create and, for
   * constructor arguments, newInstance together.
   */
  public static TaskbarControllerImpl_Factory create(
      Provider<Context> applicationContextProvider,
      Provider<CoroutineScope> cyreRelScopeProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineDispatcher> cyreRelSingleDispatcherProvider,
      Provider<HoneyFactory> honeyFactoryProvider,
      Provider<HoneyDataSource> honeyDataSourceProvider,
      Provider<HoneyGeneratedComponentManager<CyreRelComponent>> generatedComponentManagerProvider,
      Provider<TaskbarInsetController> taskbarInsetControllerProvider,
      Provider<TaskbarVisibilityController> taskbarVisibilityControllerProvider,
      Provider<GlobalSettingsDataSource> globalSettingsDataSourceProvider,
      Provider<CombinedDexInfo> combinedDexInfoProvider,
      Provider<DexModeHelper> dexModeHelperProvider,
      Provider<OverviewEventSource> trackerProvider,
      Provider<CoverSyncHelper> coverSyncHelperProvider,
      Provider<HoneySharedData> honeySharedDataProvider,
      Provider<HoneySystemController> honeySystemControllerProvider,
      Provider<TaskbarSwipeUpTips> taskbarSwipeUpTipsProvider,
      Provider<TaskbarUtil> taskbarUtilProvider, Provider<CyreRelInfo> spaceInfoProvider,
      Provider<BroadcastDispatcher> broadcastDispatcherProvider,
      Provider<HoneySystemSource> honeySystemSourceProvider,
      Provider<HotseatAndTaskbarSALoggingHelper> hotseatAndTaskbarSALoggingHelperProvider,
      Provider<SALogging> saLoggingProvider,
      Provider<RoleManagerDataSource> roleManagerDataSourceProvider,
      Provider<DeviceStatusSource> deviceStatusSourceProvider,
      Provider<CyreRelManager> cyreRelManagerProvider,
      Provider<PreferenceDataSource> preferenceDataSourceProvider) {
    return new TaskbarControllerImpl_Factory(applicationContextProvider, cyreRelScopeProvider, mainDispatcherProvider, cyreRelSingleDispatcherProvider, honeyFactoryProvider, honeyDataSourceProvider, generatedComponentManagerProvider, taskbarInsetControllerProvider, taskbarVisibilityControllerProvider, globalSettingsDataSourceProvider, combinedDexInfoProvider, dexModeHelperProvider, trackerProvider, coverSyncHelperProvider, honeySharedDataProvider, honeySystemControllerProvider, taskbarSwipeUpTipsProvider, taskbarUtilProvider, spaceInfoProvider, broadcastDispatcherProvider, honeySystemSourceProvider, hotseatAndTaskbarSALoggingHelperProvider, saLoggingProvider, roleManagerDataSourceProvider, deviceStatusSourceProvider, cyreRelManagerProvider, preferenceDataSourceProvider);
  }

  /**
   * Unlike get(), this skips field injection. An instance built here has no CyreRelManager or
   * PreferenceDataSource until injectCyreRelManager and injectPreferenceDataSource are called
   * on it.
   */
  public static TaskbarControllerImpl newInstance(Context applicationContext,
      CoroutineScope cyreRelScope, CoroutineDispatcher mainDispatcher,
      CoroutineDispatcher cyreRelSingleDispatcher, HoneyFactory honeyFactory,
      HoneyDataSource honeyDataSource,
      HoneyGeneratedComponentManager<CyreRelComponent> generatedComponentManager,
      TaskbarInsetController taskbarInsetController,
      TaskbarVisibilityController taskbarVisibilityController,
      GlobalSettingsDataSource globalSettingsDataSource, CombinedDexInfo combinedDexInfo,
      DexModeHelper dexModeHelper, OverviewEventSource tracker, CoverSyncHelper coverSyncHelper,
      HoneySharedData honeySharedData, HoneySystemController honeySystemController,
      TaskbarSwipeUpTips taskbarSwipeUpTips, TaskbarUtil taskbarUtil, CyreRelInfo spaceInfo,
      BroadcastDispatcher broadcastDispatcher, HoneySystemSource honeySystemSource,
      HotseatAndTaskbarSALoggingHelper hotseatAndTaskbarSALoggingHelper, SALogging saLogging,
      RoleManagerDataSource roleManagerDataSource, DeviceStatusSource deviceStatusSource) {
    // Arguments are passed by position, so this list must follow the TaskbarControllerImpl
    // constructor's parameter order exactly. Misplaced arguments of the same type, such as the two
    // dispatchers, would not be caught at compile time.
    return new TaskbarControllerImpl(applicationContext, cyreRelScope, mainDispatcher, cyreRelSingleDispatcher, honeyFactory, honeyDataSource, generatedComponentManager, taskbarInsetController, taskbarVisibilityController, globalSettingsDataSource, combinedDexInfo, dexModeHelper, tracker, coverSyncHelper, honeySharedData, honeySystemController, taskbarSwipeUpTips, taskbarUtil, spaceInfo, broadcastDispatcher, honeySystemSource, hotseatAndTaskbarSALoggingHelper, saLogging, roleManagerDataSource, deviceStatusSource);
  }
}
