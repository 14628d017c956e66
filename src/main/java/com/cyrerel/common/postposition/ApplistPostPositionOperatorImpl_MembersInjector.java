/*
 * Sets the four injected fields of ApplistPostPositionOperatorImpl in one of two ways.
 * injectMembers sets them all at once from the held providers. The static setters set them one at
 * a time, and the factory in this package calls them with values it has already fetched. The
 * setters assign the fields directly, so those fields must stay non-private and the class must
 * stay in this package, or these assignments stop compiling. Nothing here checks for null, so
 * whatever a provider returns is stored as it is.
 */
package com.cyrerel.common.postposition;

import android.content.Context;

import com.cyrerel.common.interfaces.postposition.ApplistPostPositioner;
import com.cyrerel.sdk.HoneySystemSource;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ApplistPostPositionOperatorImpl_MembersInjector implements MembersInjector<ApplistPostPositionOperatorImpl> {
    private final Provider<ApplistPostPositioner> applistPositionerProvider;
    private final Provider<Context> contextProvider;
    private final Provider<CoroutineDispatcher> ioDispatcherProvider;
    private final Provider<HoneySystemSource> honeySystemSourceProvider;

    public ApplistPostPositionOperatorImpl_MembersInjector(Provider<Context> contextProvider, Provider<CoroutineDispatcher> ioDispatcherProvider, Provider<HoneySystemSource> honeySystemSourceProvider, Provider<ApplistPostPositioner> applistPositionerProvider) {
        this.contextProvider = contextProvider;
        this.ioDispatcherProvider = ioDispatcherProvider;
        this.honeySystemSourceProvider = honeySystemSourceProvider;
        this.applistPositionerProvider = applistPositionerProvider;
    }

    public static MembersInjector<ApplistPostPositionOperatorImpl> create(Provider<Context> contextProvider, Provider<CoroutineDispatcher> ioDispatcherProvider, Provider<HoneySystemSource> honeySystemSourceProvider, Provider<ApplistPostPositioner> applistPositionerProvider) {
        return new ApplistPostPositionOperatorImpl_MembersInjector(contextProvider, ioDispatcherProvider, honeySystemSourceProvider, applistPositionerProvider);
    }

    /**
     * Fetches and assigns in a fixed order (context, dispatcher, system source, positioner), the
     * same order the factory's get() uses; any value already in these fields is overwritten.
     */
    public void injectMembers(ApplistPostPositionOperatorImpl instance) {
        injectContext(instance, this.contextProvider.get());
        injectIoDispatcher(instance, this.ioDispatcherProvider.get());
        injectHoneySystemSource(instance, this.honeySystemSourceProvider.get());
        injectApplistPositioner(instance, this.applistPositionerProvider.get());
    }

    /**
     * Static, so the factory can inject without building a MembersInjector object first.
     */
    public static void injectContext(ApplistPostPositionOperatorImpl instance, Context context) {
        instance.context = context;
    }

    public static void injectIoDispatcher(ApplistPostPositionOperatorImpl instance, CoroutineDispatcher ioDispatcher) {
        instance.ioDispatcher = ioDispatcher;
    }

    public static void injectHoneySystemSource(ApplistPostPositionOperatorImpl instance, HoneySystemSource honeySystemSource) {
        instance.honeySystemSource = honeySystemSource;
    }

    public static void injectApplistPositioner(ApplistPostPositionOperatorImpl instance, ApplistPostPositioner applistPositioner) {
        instance.applistPositioner = applistPositioner;
    }
}
