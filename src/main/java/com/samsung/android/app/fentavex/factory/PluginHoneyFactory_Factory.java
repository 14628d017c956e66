/*
 * Supplies PluginHoneyFactory instances for dependency injection. Both get() and newInstance()
 * build a new PluginHoneyFactory around the stored HoneyComponent.Builder provider, and they pass
 * the provider itself rather than a builder taken from it.
 */
package com.samsung.android.app.fentavex.factory;

import com.samsung.android.app.fentavex.di.HoneyComponent;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PluginHoneyFactory_Factory implements Factory<PluginHoneyFactory> {
    private final Provider<HoneyComponent.Builder> componentBuilderProvider;

    public PluginHoneyFactory_Factory(Provider<HoneyComponent.Builder> provider) {
        this.componentBuilderProvider = provider;
    }

    @Override // javax.inject.Provider
    public PluginHoneyFactory get() {
        // A new instance is created on every call, and nothing is cached.
        return newInstance(this.componentBuilderProvider);
    }

    public static PluginHoneyFactory_Factory create(Provider<HoneyComponent.Builder> provider) {
        return new PluginHoneyFactory_Factory(provider);
    }

    public static PluginHoneyFactory newInstance(Provider<HoneyComponent.Builder> provider) {
        return new PluginHoneyFactory(provider);
    }
}
