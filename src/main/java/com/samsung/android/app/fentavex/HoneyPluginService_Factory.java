/*
 * Dagger factory for HoneyPluginService, which has a no-argument constructor and receives its
 * PluginHoneyFactory afterwards through field injection. get() combines both steps by calling
 * newInstance and then HoneyPluginService_MembersInjector.
 */
package com.samsung.android.app.fentavex;

import com.samsung.android.app.fentavex.factory.PluginHoneyFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HoneyPluginService_Factory implements Factory<HoneyPluginService> {
  private final Provider<PluginHoneyFactory> pluginHoneyFactoryProvider;

  public HoneyPluginService_Factory(Provider<PluginHoneyFactory> pluginHoneyFactoryProvider) {
    this.pluginHoneyFactoryProvider = pluginHoneyFactoryProvider;
  }

  @Override
  public HoneyPluginService get() {
    // The service is first created with pluginHoneyFactory unset, and the next line fills it in,
    // so get() returns only injected instances.
    HoneyPluginService instance = newInstance();
    HoneyPluginService_MembersInjector.injectPluginHoneyFactory(instance, pluginHoneyFactoryProvider.get());
    return instance;
  }

  public static HoneyPluginService_Factory create(
      Provider<PluginHoneyFactory> pluginHoneyFactoryProvider) {
    return new HoneyPluginService_Factory(pluginHoneyFactoryProvider);
  }

  /**
   * Returns a service whose pluginHoneyFactory is not yet set; anyone using this directly must
   * inject the field afterwards.
   */
  public static HoneyPluginService newInstance() {
    return new HoneyPluginService();
  }
}
