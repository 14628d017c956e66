/*
 * Builds ApplistPostPositionOperatorImpl for Dagger in two stages: a call to the no-argument
 * constructor, then four field writes through the static setters of
 * ApplistPostPositionOperatorImpl_MembersInjector. The four providers are kept here and asked for
 * a value again on every get() call, so one factory can hand out several instances. The
 * dependencies arrive only after construction, so the constructor of the built class still sees
 * context, ioDispatcher, honeySystemSource and applistPositioner unset.
 */
package com.cyrerel.common.postposition;

import android.content.Context;

import com.cyrerel.common.interfaces.postposition.ApplistPostPositioner;
import com.cyrerel.sdk.HoneySystemSource;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ApplistPostPositionOperatorImpl_Factory implements Factory<ApplistPostPositionOperatorImpl> {
    private final Provider<ApplistPostPositioner> applistPositionerProvider;
    private final Provider<Context> contextProvider;
    private final Provider<CoroutineDispatcher> ioDispatcherProvider;
    private final Provider<HoneySystemSource> honeySystemSourceProvider;

    public ApplistPostPositionOperatorImpl_Factory(Provider<Context> contextProvider, Provider<CoroutineDispatcher> ioDispatcherProvider, Provider<HoneySystemSource> honeySystemSourceProvider, Provider<ApplistPostPositioner> applistPositionerProvider) {
        this.contextProvider = contextProvider;
        this.ioDispatcherProvider = ioDispatcherProvider;
        this.honeySystemSourceProvider = honeySystemSourceProvider;
        this.applistPositionerProvider = applistPositionerProvider;
    }

    @Override // javax.inject.Provider
    public ApplistPostPositionOperatorImpl get() {
        // The object exists before any dependency is fetched; if a provider throws partway
        // through, this instance is dropped with only the earlier fields set.
        ApplistPostPositionOperatorImpl instance = newInstance();
        ApplistPostPositionOperatorImpl_MembersInjector.injectContext(instance, this.contextProvider.get());
        ApplistPostPositionOperatorImpl_MembersInjector.injectIoDispatcher(instance, this.ioDispatcherProvider.get());
        ApplistPostPositionOperatorImpl_MembersInjector.injectHoneySystemSource(instance, this.honeySystemSourceProvider.get());
        ApplistPostPositionOperatorImpl_MembersInjector.injectApplistPositioner(instance, this.applistPositionerProvider.get());
        return instance;
    }

    public static ApplistPostPositionOperatorImpl_Factory create(Provider<Context> contextProvider, Provider<CoroutineDispatcher> ioDispatcherProvider, Provider<HoneySystemSource> honeySystemSourceProvider, Provider<ApplistPostPositioner> applistPositionerProvider) {
        return new ApplistPostPositionOperatorImpl_Factory(contextProvider, ioDispatcherProvider, honeySystemSourceProvider, applistPositionerProvider);
    }

    /**
     * Takes no arguments because every dependency of this class is injected into its fields rather
     * than passed to its constructor.
     */
    public static ApplistPostPositionOperatorImpl newInstance() {
        return new ApplistPostPositionOperatorImpl();
    }
}
