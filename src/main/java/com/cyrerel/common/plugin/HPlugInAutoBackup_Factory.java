/*
 * Supplies HPlugInAutoBackup instances to Dagger: each get() call asks the held provider for a
 * Context and passes it straight to the constructor.
 */
package com.cyrerel.common.plugin;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HPlugInAutoBackup_Factory implements Factory<HPlugInAutoBackup> {
    private final Provider<Context> contextProvider;

    public HPlugInAutoBackup_Factory(Provider<Context> provider) {
        this.contextProvider = provider;
    }

    @Override // javax.inject.Provider
    public HPlugInAutoBackup get() {
        return newInstance(this.contextProvider.get());
    }

    public static HPlugInAutoBackup_Factory create(Provider<Context> provider) {
        return new HPlugInAutoBackup_Factory(provider);
    }

    /**
     * Static, so code that already holds a Context can build an instance without going through a
     * provider.
     */
    public static HPlugInAutoBackup newInstance(Context context) {
        return new HPlugInAutoBackup(context);
    }
}
