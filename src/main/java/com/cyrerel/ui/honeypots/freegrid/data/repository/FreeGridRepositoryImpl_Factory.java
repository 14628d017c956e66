/*
 * Supplies fully wired FreeGridRepositoryImpl objects through Dagger's Factory interface. The
 * constructor and create store seventeen providers and call none of them. Each call to get makes a
 * new repository through newInstance: it resolves four providers for that constructor and passes
 * the app timer provider through unresolved. It then resolves the other twelve and hands each to a
 * static setter on CyreRelRepositoryBase_MembersInjector in a fixed order before returning.
 * Because every provider is resolved again on each get, whether two repositories share a
 * dependency depends only on how that provider was set up.
 */
package com.cyrerel.ui.honeypots.freegrid.data.repository;

import android.content.Context;

import com.cyrerel.common.interfaces.CoverSyncHelper;
import com.cyrerel.sdk.HoneySystemSource;
import com.cyrerel.sdk.database.DataSanitizer;
import com.cyrerel.sdk.database.HoneyDataSource;
import com.cyrerel.sdk.source.AppTimerDataSource;
import com.cyrerel.sdk.source.DeviceStatusSource;
import com.cyrerel.sdk.source.CyreRelPackageSource;
import com.cyrerel.sdk.source.PreferenceDataSource;
import com.cyrerel.sdk.source.ShortcutDataSource;
import com.cyrerel.ui.common.model.AppItemCreator;
import com.cyrerel.ui.common.model.HiddenEventOperator;
import com.cyrerel.ui.common.model.CyreRelRepositoryBase_MembersInjector;
import com.cyrerel.ui.common.model.IconItemDataCreator;
import com.cyrerel.ui.common.widget.HoneyAppWidgetHostHolder;
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

/**
 * Builds a FreeGridRepositoryImpl in two stages: the constructor arguments first, then the fields
 * declared on CyreRelRepositoryBase. Only providers are held here, so no dependency is resolved
 * until get is called.
 */
public final class FreeGridRepositoryImpl_Factory implements Factory<FreeGridRepositoryImpl> {
  /**
   * The first five providers feed the repository's constructor. The two dispatcher providers share
   * the type CoroutineDispatcher, so only their position in the argument lists tells them apart.
   */
  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<CoroutineDispatcher> mainImmediateDispatcherProvider;

  private final Provider<PreferenceDataSource> preferenceDataSourceProvider;

  private final Provider<HoneyAppWidgetHostHolder> appWidgetHostHolderProvider;

  /**
   * Kept as a provider all the way into the repository's constructor. get never calls get on this
   * one, so the repository decides when and how often the app timer source is fetched.
   */
  private final Provider<AppTimerDataSource> appTimerDataSourceProvider;

  /**
   * From here to the end, each provider feeds one CyreRelRepositoryBase setter in get instead of
   * the constructor.
   */
  private final Provider<Context> contextProvider;

  private final Provider<HoneySystemSource> honeySystemSourceProvider;

  private final Provider<HoneyDataSource> honeyDataSourceProvider;

  private final Provider<IconItemDataCreator> iconItemDataCreatorProvider;

  private final Provider<CyreRelPackageSource> cyreRelPackageSourceProvider;

  private final Provider<ShortcutDataSource> shortcutDataSourceProvider;

  private final Provider<AppItemCreator> appItemCreatorProvider;

  private final Provider<DataSanitizer> dataSanitizerProvider;

  private final Provider<DeviceStatusSource> deviceStatusSourceProvider;

  /**
   * Parameterized on FreeGridItem, so it needs a provider bound for exactly that item type.
   */
  private final Provider<HiddenEventOperator<FreeGridItem>> hiddenEventOperatorProvider;

  private final Provider<CoverSyncHelper> coverSyncHelperProvider;

  /**
   * Has the same type as mainImmediateDispatcherProvider. Swapping the two in create's argument
   * list would still compile, and would give the base class the main-immediate dispatcher.
   */
  private final Provider<CoroutineDispatcher> defaultDispatcherProvider;

  /**
   * Only stores references, so building the factory resolves nothing. The parameter order here
   * must match create and the order of the fields above.
   */
  public FreeGridRepositoryImpl_Factory(Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> mainImmediateDispatcherProvider,
      Provider<PreferenceDataSource> preferenceDataSourceProvider,
      Provider<HoneyAppWidgetHostHolder> appWidgetHostHolderProvider,
      Provider<AppTimerDataSource> appTimerDataSourceProvider,
      Provider<Context> contextProvider,
      Provider<HoneySystemSource> honeySystemSourceProvider,
      Provider<HoneyDataSource> honeyDataSourceProvider,
      Provider<IconItemDataCreator> iconItemDataCreatorProvider,
      Provider<CyreRelPackageSource> cyreRelPackageSourceProvider,
      Provider<ShortcutDataSource> shortcutDataSourceProvider,
      Provider<AppItemCreator> appItemCreatorProvider,
      Provider<DataSanitizer> dataSanitizerProvider,
      Provider<DeviceStatusSource> deviceStatusSourceProvider,
      Provider<HiddenEventOperator<FreeGridItem>> hiddenEventOperatorProvider,
      Provider<CoverSyncHelper> coverSyncHelperProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider) {
    this.scopeProvider = scopeProvider;
    this.mainImmediateDispatcherProvider = mainImmediateDispatcherProvider;
    this.preferenceDataSourceProvider = preferenceDataSourceProvider;
    this.appWidgetHostHolderProvider = appWidgetHostHolderProvider;
    this.appTimerDataSourceProvider = appTimerDataSourceProvider;
    this.contextProvider = contextProvider;
    this.honeySystemSourceProvider = honeySystemSourceProvider;
    this.honeyDataSourceProvider = honeyDataSourceProvider;
    this.iconItemDataCreatorProvider = iconItemDataCreatorProvider;
    this.cyreRelPackageSourceProvider = cyreRelPackageSourceProvider;
    this.shortcutDataSourceProvider = shortcutDataSourceProvider;
    this.appItemCreatorProvider = appItemCreatorProvider;
    this.dataSanitizerProvider = dataSanitizerProvider;
    this.deviceStatusSourceProvider = deviceStatusSourceProvider;
    this.hiddenEventOperatorProvider = hiddenEventOperatorProvider;
    this.coverSyncHelperProvider = coverSyncHelperProvider;
    this.defaultDispatcherProvider = defaultDispatcherProvider;
  }

  @Override
  public FreeGridRepositoryImpl get() {
    // Construction has to come first because the setters below need an object to write into. The
    // first four providers are resolved at this point, while the app timer provider is passed
    // along as an object.
    FreeGridRepositoryImpl instance = newInstance(scopeProvider.get(), mainImmediateDispatcherProvider.get(), preferenceDataSourceProvider.get(), appWidgetHostHolderProvider.get(), appTimerDataSourceProvider);
    // Each setter resolves its provider at the moment of the call, in this order. If a provider
    // throws, the fields after it stay unset and the half-built instance is never returned.
    CyreRelRepositoryBase_MembersInjector.injectContext(instance, contextProvider.get());
    CyreRelRepositoryBase_MembersInjector.injectHoneySystemSource(instance, honeySystemSourceProvider.get());
    CyreRelRepositoryBase_MembersInjector.injectHoneyDataSource(instance, honeyDataSourceProvider.get());
    CyreRelRepositoryBase_MembersInjector.injectIconItemDataCreator(instance, iconItemDataCreatorProvider.get());
    CyreRelRepositoryBase_MembersInjector.injectCyreRelPackageSource(instance, cyreRelPackageSourceProvider.get());
    CyreRelRepositoryBase_MembersInjector.injectShortcutDataSource(instance, shortcutDataSourceProvider.get());
    CyreRelRepositoryBase_MembersInjector.injectAppItemCreator(instance, appItemCreatorProvider.get());
    CyreRelRepositoryBase_MembersInjector.injectDataSanitizer(instance, dataSanitizerProvider.get());
    CyreRelRepositoryBase_MembersInjector.injectDeviceStatusSource(instance, deviceStatusSourceProvider.get());
    CyreRelRepositoryBase_MembersInjector.injectHiddenEventOperator(instance, hiddenEventOperatorProvider.get());
    CyreRelRepositoryBase_MembersInjector.injectCoverSyncHelper(instance, coverSyncHelperProvider.get());
    // After this last setter every base field has a value. Any base field the repository's
    // constructor might read would still have been unset at that point.
    CyreRelRepositoryBase_MembersInjector.injectDefaultDispatcher(instance, defaultDispatcherProvider.get());
    return instance;
  }

  /**
   * Static equivalent of the constructor with the same argument order. It lets callers obtain a
   * factory without naming the constructor.
   */
  public static FreeGridRepositoryImpl_Factory create(
      Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> mainImmediateDispatcherProvider,
      Provider<PreferenceDataSource> preferenceDataSourceProvider,
      Provider<HoneyAppWidgetHostHolder> appWidgetHostHolderProvider,
      Provider<AppTimerDataSource> appTimerDataSourceProvider,
      Provider<Context> contextProvider,
      Provider<HoneySystemSource> honeySystemSourceProvider,
      Provider<HoneyDataSource> honeyDataSourceProvider,
      Provider<IconItemDataCreator> iconItemDataCreatorProvider,
      Provider<CyreRelPackageSource> cyreRelPackageSourceProvider,
      Provider<ShortcutDataSource> shortcutDataSourceProvider,
      Provider<AppItemCreator> appItemCreatorProvider,
      Provider<DataSanitizer> dataSanitizerProvider,
      Provider<DeviceStatusSource> deviceStatusSourceProvider,
      Provider<HiddenEventOperator<FreeGridItem>> hiddenEventOperatorProvider,
      Provider<CoverSyncHelper> coverSyncHelperProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider) {
    return new FreeGridRepositoryImpl_Factory(scopeProvider, mainImmediateDispatcherProvider, preferenceDataSourceProvider, appWidgetHostHolderProvider, appTimerDataSourceProvider, contextProvider, honeySystemSourceProvider, honeyDataSourceProvider, iconItemDataCreatorProvider, cyreRelPackageSourceProvider, shortcutDataSourceProvider, appItemCreatorProvider, dataSanitizerProvider, deviceStatusSourceProvider, hiddenEventOperatorProvider, coverSyncHelperProvider, defaultDispatcherProvider);
  }

  /**
   * This runs only the constructor. A repository built through this method has none of its
   * CyreRelRepositoryBase fields set until a members injector is applied to it.
   */
  public static FreeGridRepositoryImpl newInstance(CoroutineScope scope,
      CoroutineDispatcher mainImmediateDispatcher, PreferenceDataSource preferenceDataSource,
      HoneyAppWidgetHostHolder appWidgetHostHolder,
      Provider<AppTimerDataSource> appTimerDataSourceProvider) {
    // The parameter list mirrors FreeGridRepositoryImpl's constructor, including the Provider type
    // for the app timer source. A change to that constructor has to be made here and in the call
    // inside get.
    return new FreeGridRepositoryImpl(scope, mainImmediateDispatcher, preferenceDataSource, appWidgetHostHolder, appTimerDataSourceProvider);
  }
}
