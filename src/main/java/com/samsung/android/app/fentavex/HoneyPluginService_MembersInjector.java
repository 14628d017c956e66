/*
 * Dagger members injector that sets the pluginHoneyFactory field on a HoneyPluginService that has
 * already been constructed. injectMembers takes the value from the provider, and the static
 * injectPluginHoneyFactory performs the write. HoneyPluginService_Factory.get also calls that
 * static method, so both paths assign the field the same way.
 */
package com.samsung.android.app.fentavex;

import com.samsung.android.app.fentavex.factory.PluginHoneyFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HoneyPluginService_MembersInjector implements MembersInjector<HoneyPluginService> {
  private final Provider<PluginHoneyFactory> pluginHoneyFactoryProvider;

  public HoneyPluginService_MembersInjector(
      Provider<PluginHoneyFactory> pluginHoneyFactoryProvider) {
    this.pluginHoneyFactoryProvider = pluginHoneyFactoryProvider;
  }

  public static MembersInjector<HoneyPluginService> create(
      Provider<PluginHoneyFactory> pluginHoneyFactoryProvider) {
    return new HoneyPluginService_MembersInjector(pluginHoneyFactoryProvider);
  }

  /**
   * Asks the provider on each call, so injecting the same instance twice can overwrite the field
   * with a different value.
   */
  @Override
  public void injectMembers(HoneyPluginService instance) {
    injectPluginHoneyFactory(instance, pluginHoneyFactoryProvider.get());
  }

  /**
   * Writes the field directly, so the field must not be private in HoneyPluginService. No null
   * check is made, so a null argument is stored as given.
   */
  public static void injectPluginHoneyFactory(HoneyPluginService instance,
      PluginHoneyFactory pluginHoneyFactory) {
    instance.pluginHoneyFactory = pluginHoneyFactory;
  }
}
