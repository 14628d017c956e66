/*
 * Sets the customFrequencyManager field on an existing DvfsManagerImpl. injectMembers draws a
 * fresh value from the stored provider on each call. The static injectCustomFrequencyManager takes
 * the value directly, and DvfsManagerImpl_Factory calls it right after construction.
 */
package com.cyrerel.common.boost;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "nullness:initialization.field.uninitialized"
})
public final class DvfsManagerImpl_MembersInjector implements MembersInjector<DvfsManagerImpl> {
  private final Provider<CustomFrequencyManager> customFrequencyManagerProvider;

  public DvfsManagerImpl_MembersInjector(
      Provider<CustomFrequencyManager> customFrequencyManagerProvider) {
    this.customFrequencyManagerProvider = customFrequencyManagerProvider;
  }

  public static MembersInjector<DvfsManagerImpl> create(
      Provider<CustomFrequencyManager> customFrequencyManagerProvider) {
    return new DvfsManagerImpl_MembersInjector(customFrequencyManagerProvider);
  }

  @Override
  public void injectMembers(DvfsManagerImpl instance) {
    injectCustomFrequencyManager(instance, customFrequencyManagerProvider.get());
  }

  public static void injectCustomFrequencyManager(DvfsManagerImpl instance,
      CustomFrequencyManager customFrequencyManager) {
    // Direct field write, so the field must stay reachable from this package; making it private
    // would break this line. A second call overwrites the earlier value.
    instance.customFrequencyManager = customFrequencyManager;
  }
}
