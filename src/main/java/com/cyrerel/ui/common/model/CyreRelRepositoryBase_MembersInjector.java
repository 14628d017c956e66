/*
 * Sets the dependency fields of a CyreRelRepositoryBase that already exists. The twelve providers
 * are stored at construction. injectMembers resolves each provider once per call and writes the
 * value into the matching field through a static inject method, in a fixed order. These fields are
 * written directly, so they must stay reachable from this package. They hold no injected value
 * until injectMembers has run, so the repository cannot rely on them inside its own constructor.
 * Each static inject method can also be called alone to set just one field.
 */
package com.cyrerel.ui.common.model;

import android.content.Context;

import com.cyrerel.common.interfaces.CoverSyncHelper;
import com.cyrerel.sdk.HoneySystemSource;
import com.cyrerel.sdk.database.DataSanitizer;
import com.cyrerel.sdk.database.HoneyDataSource;
import com.cyrerel.sdk.source.DeviceStatusSource;
import com.cyrerel.sdk.source.CyreRelPackageSource;
import com.cyrerel.sdk.source.ShortcutDataSource;
import com.cyrerel.sdk.source.entity.ModelItemSupplier;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Fills the fields of an existing CyreRelRepositoryBase instead of constructing one. T must
 * extend ModelItemSupplier. The HiddenEventOperator provider is typed with the same T, so the
 * operator's item type always matches the repository's.
 */
public final class CyreRelRepositoryBase_MembersInjector<T extends ModelItemSupplier> implements MembersInjector<CyreRelRepositoryBase<T>> {
  private final Provider<Context> contextProvider;

  private final Provider<HoneySystemSource> honeySystemSourceProvider;

  private final Provider<HoneyDataSource> honeyDataSourceProvider;

  private final Provider<IconItemDataCreator> iconItemDataCreatorProvider;

  private final Provider<CyreRelPackageSource> cyreRelPackageSourceProvider;

  private final Provider<ShortcutDataSource> shortcutDataSourceProvider;

  private final Provider<AppItemCreator> appItemCreatorProvider;

  private final Provider<DataSanitizer> dataSanitizerProvider;

  private final Provider<DeviceStatusSource> deviceStatusSourceProvider;

  private final Provider<HiddenEventOperator<T>> hiddenEventOperatorProvider;

  private final Provider<CoverSyncHelper> coverSyncHelperProvider;

  /**
   * Only one dispatcher is injected into the repository, unlike IconItemDataCreator, which takes
   * an io and a main dispatcher of the same type.
   */
  private final Provider<CoroutineDispatcher> defaultDispatcherProvider;

  /**
   * Only keeps the providers; no dependency is created until injectMembers is called.
   */
  public CyreRelRepositoryBase_MembersInjector(Provider<Context> contextProvider,
      Provider<HoneySystemSource> honeySystemSourceProvider,
      Provider<HoneyDataSource> honeyDataSourceProvider,
      Provider<IconItemDataCreator> iconItemDataCreatorProvider,
      Provider<CyreRelPackageSource> cyreRelPackageSourceProvider,
      Provider<ShortcutDataSource> shortcutDataSourceProvider,
      Provider<AppItemCreator> appItemCreatorProvider,
      Provider<DataSanitizer> dataSanitizerProvider,
      Provider<DeviceStatusSource> deviceStatusSourceProvider,
      Provider<HiddenEventOperator<T>> hiddenEventOperatorProvider,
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
   * The return type exposes only injectMembers. T is fixed by the HiddenEventOperator provider
   * passed in, since that is the only parameter that mentions T.
   */
  public static <T extends ModelItemSupplier> MembersInjector<CyreRelRepositoryBase<T>> create(Provider<Context> contextProvider,
      Provider<HoneySystemSource> honeySystemSourceProvider, Provider<HoneyDataSource> honeyDataSourceProvider,
      Provider<IconItemDataCreator> iconItemDataCreatorProvider,
      Provider<CyreRelPackageSource> cyreRelPackageSourceProvider,
      Provider<ShortcutDataSource> shortcutDataSourceProvider,
      Provider<AppItemCreator> appItemCreatorProvider,
      Provider<DataSanitizer> dataSanitizerProvider,
      Provider<DeviceStatusSource> deviceStatusSourceProvider,
      Provider<HiddenEventOperator<T>> hiddenEventOperatorProvider,
      Provider<CoverSyncHelper> coverSyncHelperProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider) {
    return new CyreRelRepositoryBase_MembersInjector<T>(contextProvider, honeySystemSourceProvider, honeyDataSourceProvider, iconItemDataCreatorProvider, cyreRelPackageSourceProvider, shortcutDataSourceProvider, appItemCreatorProvider, dataSanitizerProvider, deviceStatusSourceProvider, hiddenEventOperatorProvider, coverSyncHelperProvider, defaultDispatcherProvider);
  }

  @Override
  public void injectMembers(CyreRelRepositoryBase<T> instance) {
    // Fields are assigned one at a time. If a provider throws partway through, the fields before
    // it are already set and the later ones keep their previous values.
    injectContext(instance, contextProvider.get());
    injectHoneySystemSource(instance, honeySystemSourceProvider.get());
    injectHoneyDataSource(instance, honeyDataSourceProvider.get());
    injectIconItemDataCreator(instance, iconItemDataCreatorProvider.get());
    injectCyreRelPackageSource(instance, cyreRelPackageSourceProvider.get());
    injectShortcutDataSource(instance, shortcutDataSourceProvider.get());
    injectAppItemCreator(instance, appItemCreatorProvider.get());
    injectDataSanitizer(instance, dataSanitizerProvider.get());
    injectDeviceStatusSource(instance, deviceStatusSourceProvider.get());
    // Both the provider and the instance carry the same T, so the operator stored always matches
    // the repository's item type.
    injectHiddenEventOperator(instance, hiddenEventOperatorProvider.get());
    injectCoverSyncHelper(instance, coverSyncHelperProvider.get());
    // The last assignment; once it returns, all twelve fields hold values taken from this call's
    // providers.
    injectDefaultDispatcher(instance, defaultDispatcherProvider.get());
  }

  /**
   * Each inject method is a bare field assignment with no null check. A null argument leaves the
   * field null, and a second call overwrites the earlier value.
   */
  public static <T extends ModelItemSupplier> void injectContext(CyreRelRepositoryBase<T> instance,
      Context context) {
    instance.context = context;
  }

  public static <T extends ModelItemSupplier> void injectHoneySystemSource(
      CyreRelRepositoryBase<T> instance, HoneySystemSource honeySystemSource) {
    instance.honeySystemSource = honeySystemSource;
  }

  public static <T extends ModelItemSupplier> void injectHoneyDataSource(
      CyreRelRepositoryBase<T> instance, HoneyDataSource honeyDataSource) {
    instance.honeyDataSource = honeyDataSource;
  }

  public static <T extends ModelItemSupplier> void injectIconItemDataCreator(
      CyreRelRepositoryBase<T> instance, IconItemDataCreator iconItemDataCreator) {
    instance.iconItemDataCreator = iconItemDataCreator;
  }

  public static <T extends ModelItemSupplier> void injectCyreRelPackageSource(
      CyreRelRepositoryBase<T> instance, CyreRelPackageSource cyreRelPackageSource) {
    instance.cyreRelPackageSource = cyreRelPackageSource;
  }

  public static <T extends ModelItemSupplier> void injectShortcutDataSource(
      CyreRelRepositoryBase<T> instance, ShortcutDataSource shortcutDataSource) {
    instance.shortcutDataSource = shortcutDataSource;
  }

  public static <T extends ModelItemSupplier> void injectAppItemCreator(
      CyreRelRepositoryBase<T> instance, AppItemCreator appItemCreator) {
    instance.appItemCreator = appItemCreator;
  }

  public static <T extends ModelItemSupplier> void injectDataSanitizer(
      CyreRelRepositoryBase<T> instance, DataSanitizer dataSanitizer) {
    instance.dataSanitizer = dataSanitizer;
  }

  public static <T extends ModelItemSupplier> void injectDeviceStatusSource(
      CyreRelRepositoryBase<T> instance, DeviceStatusSource deviceStatusSource) {
    instance.deviceStatusSource = deviceStatusSource;
  }

  /**
   * The shared T in both parameters means an operator for a different item type is rejected at
   * compile time.
   */
  public static <T extends ModelItemSupplier> void injectHiddenEventOperator(
      CyreRelRepositoryBase<T> instance, HiddenEventOperator<T> hiddenEventOperator) {
    instance.hiddenEventOperator = hiddenEventOperator;
  }

  public static <T extends ModelItemSupplier> void injectCoverSyncHelper(
      CyreRelRepositoryBase<T> instance, CoverSyncHelper coverSyncHelper) {
    instance.coverSyncHelper = coverSyncHelper;
  }

  public static <T extends ModelItemSupplier> void injectDefaultDispatcher(
      CyreRelRepositoryBase<T> instance, CoroutineDispatcher defaultDispatcher) {
    // Sets the dispatcher that the repository holds as its default one.
    instance.defaultDispatcher = defaultDispatcher;
  }
}
