/*
 * Supplies AutoInstallsLayout objects. A Context and an InstallSessionHelper are pulled from two
 * stored providers and handed to the AutoInstallsLayout constructor through newInstance, giving
 * one new object per get call.
 */
package com.cyrerel.ui.common.pai;

import android.content.Context;

import com.cyrerel.ui.common.InstallSessionHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AutoInstallsLayout_Factory implements Factory<AutoInstallsLayout> {
    private final Provider<Context> contextProvider;
    private final Provider<InstallSessionHelper> installSessionHelperProvider;

    public AutoInstallsLayout_Factory(Provider<Context> contextProvider, Provider<InstallSessionHelper> installSessionHelperProvider) {
        this.contextProvider = contextProvider;
        this.installSessionHelperProvider = installSessionHelperProvider;
    }

    /**
     * Both providers are read on every call. A provider that returns fresh objects gives each
     * layout its own helper, while a provider that caches makes the layouts share one.
     */
    @Override // javax.inject.Provider
    public AutoInstallsLayout get() {
        return newInstance(this.contextProvider.get(), this.installSessionHelperProvider.get());
    }

    public static AutoInstallsLayout_Factory create(Provider<Context> contextProvider, Provider<InstallSessionHelper> installSessionHelperProvider) {
        return new AutoInstallsLayout_Factory(contextProvider, installSessionHelperProvider);
    }

    public static AutoInstallsLayout newInstance(Context context, InstallSessionHelper installSessionHelper) {
        return new AutoInstallsLayout(context, installSessionHelper);
    }
}
