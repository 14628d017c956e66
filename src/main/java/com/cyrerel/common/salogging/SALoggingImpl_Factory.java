/*
 * Builds SALoggingImpl objects for injection. get() pulls one value from each of six constructor
 * providers and passes them to newInstance, then sets the generatedComponentManager field through
 * SALoggingImpl_MembersInjector before returning. Nothing is cached in this class, so every get()
 * call makes a fresh object and asks each provider again. create and newInstance are static entry
 * points that build the factory or the object without needing an existing factory.
 */
package com.cyrerel.common.salogging;

import android.content.Context;

import com.cyrerel.common.di.HoneyGeneratedComponentManager;
import com.cyrerel.common.di.CyreRelComponent;
import com.cyrerel.common.plugin.HPlugInAutoBackup;
import com.cyrerel.sdk.database.SpaceDbBackupManager;
import com.cyrerel.sdk.source.DeviceStatusSource;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class SALoggingImpl_Factory implements Factory<SALoggingImpl> {
  /**
   * Each field holds a Provider rather than a value, so each dependency is resolved at every get()
   * call, not when the factory is built.
   */
  private final Provider<Context> contextProvider;

  private final Provider<DeviceStatusSource> deviceStatusSourceProvider;

  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<HPlugInAutoBackup> autoBackupProvider;

  private final Provider<SpaceDbBackupManager> spaceDbBackupManagerProvider;

  /**
   * This one is not a constructor argument of SALoggingImpl. It only feeds the field-injection
   * step in get().
   */
  private final Provider<HoneyGeneratedComponentManager<CyreRelComponent>> generatedComponentManagerProvider;

  public SALoggingImpl_Factory(Provider<Context> contextProvider,
      Provider<DeviceStatusSource> deviceStatusSourceProvider,
      Provider<CoroutineScope> scopeProvider, Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<HPlugInAutoBackup> autoBackupProvider,
      Provider<SpaceDbBackupManager> spaceDbBackupManagerProvider,
      Provider<HoneyGeneratedComponentManager<CyreRelComponent>> generatedComponentManagerProvider) {
    this.contextProvider = contextProvider;
    this.deviceStatusSourceProvider = deviceStatusSourceProvider;
    this.scopeProvider = scopeProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.autoBackupProvider = autoBackupProvider;
    this.spaceDbBackupManagerProvider = spaceDbBackupManagerProvider;
    this.generatedComponentManagerProvider = generatedComponentManagerProvider;
  }

  @Override
  public SALoggingImpl get() {
    // Java evaluates arguments left to right, so the providers are queried in this order: context,
    // device status, scope, dispatcher, auto-backup, backup manager.
    SALoggingImpl instance = newInstance(contextProvider.get(), deviceStatusSourceProvider.get(), scopeProvider.get(), ioDispatcherProvider.get(), autoBackupProvider.get(), spaceDbBackupManagerProvider.get());
    // Runs after the constructor has returned, so code inside the SALoggingImpl constructor still
    // sees generatedComponentManager unset.
    SALoggingImpl_MembersInjector.injectGeneratedComponentManager(instance, generatedComponentManagerProvider.get());
    return instance;
  }

  public static SALoggingImpl_Factory create(Provider<Context> contextProvider,
      Provider<DeviceStatusSource> deviceStatusSourceProvider,
      Provider<CoroutineScope> scopeProvider, Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<HPlugInAutoBackup> autoBackupProvider,
      Provider<SpaceDbBackupManager> spaceDbBackupManagerProvider,
      Provider<HoneyGeneratedComponentManager<CyreRelComponent>> generatedComponentManagerProvider) {
    return new SALoggingImpl_Factory(contextProvider, deviceStatusSourceProvider, scopeProvider, ioDispatcherProvider, autoBackupProvider, spaceDbBackupManagerProvider, generatedComponentManagerProvider);
  }

  /**
   * This is only a constructor call with no field injection. A caller using it directly must set
   * generatedComponentManager itself, for example through
   * SALoggingImpl_MembersInjector.injectGeneratedComponentManager.
   */
  public static SALoggingImpl newInstance(Context context, DeviceStatusSource deviceStatusSource,
      CoroutineScope scope, CoroutineDispatcher ioDispatcher, HPlugInAutoBackup autoBackup,
      SpaceDbBackupManager spaceDbBackupManager) {
    return new SALoggingImpl(context, deviceStatusSource, scope, ioDispatcher, autoBackup, spaceDbBackupManager);
  }
}
