/*
 * Sets the two TaskbarControllerImpl dependencies that are not constructor arguments,
 * CyreRelManager and PreferenceDataSource. injectMembers resolves both providers and writes the
 * values through the static inject methods. TaskbarControllerImpl_Factory.get() calls those same
 * static methods directly after construction, without using an instance of this class.
 */
package com.cyrerel.ui.common.taskbar;

import com.cyrerel.sdk.CyreRelManager;
import com.cyrerel.sdk.source.PreferenceDataSource;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TaskbarControllerImpl_MembersInjector implements MembersInjector<TaskbarControllerImpl> {
  private final Provider<CyreRelManager> cyreRelManagerProvider;

  private final Provider<PreferenceDataSource> preferenceDataSourceProvider;

  public TaskbarControllerImpl_MembersInjector(
      Provider<CyreRelManager> cyreRelManagerProvider,
      Provider<PreferenceDataSource> preferenceDataSourceProvider) {
    this.cyreRelManagerProvider = cyreRelManagerProvider;
    this.preferenceDataSourceProvider = preferenceDataSourceProvider;
  }

  public static MembersInjector<TaskbarControllerImpl> create(
      Provider<CyreRelManager> cyreRelManagerProvider,
      Provider<PreferenceDataSource> preferenceDataSourceProvider) {
    return new TaskbarControllerImpl_MembersInjector(cyreRelManagerProvider, preferenceDataSourceProvider);
  }

  @Override
  public void injectMembers(TaskbarControllerImpl instance) {
    // Every call fetches fresh values from both providers and overwrites whatever the fields held
    // before.
    injectCyreRelManager(instance, cyreRelManagerProvider.get());
    injectPreferenceDataSource(instance, preferenceDataSourceProvider.get());
  }

  public static void injectCyreRelManager(TaskbarControllerImpl instance,
      CyreRelManager cyreRelManager) {
    // Plain assignment with no null check. A null argument leaves the field null, and any earlier
    // value is replaced.
    instance.cyreRelManager = cyreRelManager;
  }

  public static void injectPreferenceDataSource(TaskbarControllerImpl instance,
      PreferenceDataSource preferenceDataSource) {
    instance.preferenceDataSource = preferenceDataSource;
  }
}
