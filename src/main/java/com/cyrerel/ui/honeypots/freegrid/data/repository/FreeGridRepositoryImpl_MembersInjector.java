/*
 * Sets the twelve CyreRelRepositoryBase dependencies on a FreeGridRepositoryImpl that the caller
 * has already built. create or the constructor capture the providers once and call none of them.
 * Each injectMembers call then resolves every provider afresh and passes each value to the
 * matching static setter on CyreRelRepositoryBase_MembersInjector, one after another. Calling
 * injectMembers twice on the same instance resolves and sets all twelve again, so the caller
 * controls how many times that happens.
 */
package com.cyrerel.ui.honeypots.freegrid.data.repository;

import android.content.Context;

import com.cyrerel.common.interfaces.CoverSyncHelper;
import com.cyrerel.sdk.HoneySystemSource;
import com.cyrerel.sdk.database.DataSanitizer;
import com.cyrerel.sdk.database.HoneyDataSource;
import com.cyrerel.sdk.source.DeviceStatusSource;
import com.cyrerel.sdk.source.CyreRelPackageSource;
import com.cyrerel.sdk.source.ShortcutDataSource;
import com.cyrerel.ui.common.model.AppItemCreator;
import com.cyrerel.ui.common.model.HiddenEventOperator;
import com.cyrerel.ui.common.model.CyreRelRepositoryBase_MembersInjector;
import com.cyrerel.ui.common.model.IconItemDataCreator;
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Fills the CyreRelRepositoryBase fields of a FreeGridRepositoryImpl that already exists. It
 * never constructs one and takes none of the constructor's arguments, so the scope, dispatchers,
 * preferences, widget host holder and app timer source are not touched here.
 */
public final class FreeGridRepositoryImpl_MembersInjector implements MembersInjector<FreeGridRepositoryImpl> {
  /**
   * These twelve providers are the member-only subset of the factory's seventeen, kept in the same
   * order as the factory's member steps.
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
   * Typed on FreeGridItem, so only a provider for that element type fits. The setter it feeds
   * takes the same parameterized operator.
   */
  private final Provider<HiddenEventOperator<FreeGridItem>> hiddenEventOperatorProvider;

  private final Provider<CoverSyncHelper> coverSyncHelperProvider;

  /**
   * Typed as a plain CoroutineDispatcher. Nothing in this class tells it apart from any other
   * dispatcher, so the caller must pass the intended provider in this last slot.
   */
  private final Provider<CoroutineDispatcher> defaultDispatcherProvider;

  /**
   * Stores the providers without calling them, so building the injector is cheap and every lookup
   * waits until injectMembers runs.
   */
  public FreeGridRepositoryImpl_MembersInjector(Provider<Context> contextProvider,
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

  /**
   * Returns the MembersInjector interface rather than this class, so callers depend only on
   * injectMembers. The arguments follow the constructor's order exactly.
   */
  public static MembersInjector<FreeGridRepositoryImpl> create(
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
    return new FreeGridRepositoryImpl_MembersInjector(contextProvider, honeySystemSourceProvider, honeyDataSourceProvider, iconItemDataCreatorProvider, cyreRelPackageSourceProvider, shortcutDataSourceProvider, appItemCreatorProvider, dataSanitizerProvider, deviceStatusSourceProvider, hiddenEventOperatorProvider, coverSyncHelperProvider, defaultDispatcherProvider);
  }

  @Override
  public void injectMembers(FreeGridRepositoryImpl instance) {
    // The set and order of fields here match the member steps in
    // FreeGridRepositoryImpl_Factory.get. A dependency added to CyreRelRepositoryBase has to be
    // added in both places, or one path leaves it unset.
    CyreRelRepositoryBase_MembersInjector.injectContext(instance, contextProvider.get());
    // Each setter runs only after the previous one has returned. If any provider throws, the
    // fields after it keep whatever values the instance already had.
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
    // Once this last setter returns, all twelve base fields have values from this call. Anything
    // the constructor set is left as it was.
    CyreRelRepositoryBase_MembersInjector.injectDefaultDispatcher(instance, defaultDispatcherProvider.get());
  }
}
