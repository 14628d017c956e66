/*
 * Creates ApplistPostPositionerImpl only through its constructor. get() asks each of the five
 * providers for a value and passes them all to newInstance, so the object is complete once built
 * and needs no later field injection. Each get() call asks the providers again, so whether two
 * results share a dependency depends on how those providers are scoped.
 */
package com.cyrerel.common.postposition;

import android.content.Context;

import com.cyrerel.common.interfaces.CoverSyncHelper;
import com.cyrerel.sdk.database.HoneyDataSource;
import com.cyrerel.sdk.database.PostPositionDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class ApplistPostPositionerImpl_Factory implements Factory<ApplistPostPositionerImpl> {
    private final Provider<Context> contextProvider;
    private final Provider<CoverSyncHelper> coverSyncHelperProvider;
    private final Provider<HoneyDataSource> honeyDataSourceProvider;
    private final Provider<PostPositionDataSource> postPositionDataSourceProvider;
    private final Provider<CoroutineScope> scopeProvider;

    /**
     * The parameter order here, which create also uses, is context, honeyDataSource,
     * postPositionDataSource, coverSyncHelper, scope. This differs from the order of the field
     * declarations above, and callers must follow this order.
     */
    public ApplistPostPositionerImpl_Factory(Provider<Context> contextProvider, Provider<HoneyDataSource> honeyDataSourceProvider, Provider<PostPositionDataSource> postPositionDataSourceProvider, Provider<CoverSyncHelper> coverSyncHelperProvider, Provider<CoroutineScope> scopeProvider) {
        this.contextProvider = contextProvider;
        this.honeyDataSourceProvider = honeyDataSourceProvider;
        this.postPositionDataSourceProvider = postPositionDataSourceProvider;
        this.coverSyncHelperProvider = coverSyncHelperProvider;
        this.scopeProvider = scopeProvider;
    }

    @Override // javax.inject.Provider
    public ApplistPostPositionerImpl get() {
        // Arguments go to newInstance in the same order the ApplistPostPositionerImpl constructor
        // takes them.
        return newInstance(this.contextProvider.get(), this.honeyDataSourceProvider.get(), this.postPositionDataSourceProvider.get(), this.coverSyncHelperProvider.get(), this.scopeProvider.get());
    }

    public static ApplistPostPositionerImpl_Factory create(Provider<Context> contextProvider, Provider<HoneyDataSource> honeyDataSourceProvider, Provider<PostPositionDataSource> postPositionDataSourceProvider, Provider<CoverSyncHelper> coverSyncHelperProvider, Provider<CoroutineScope> scopeProvider) {
        return new ApplistPostPositionerImpl_Factory(contextProvider, honeyDataSourceProvider, postPositionDataSourceProvider, coverSyncHelperProvider, scopeProvider);
    }

    /**
     * Lets code that already holds the five values build an instance directly, without the
     * providers.
     */
    public static ApplistPostPositionerImpl newInstance(Context context, HoneyDataSource honeyDataSource, PostPositionDataSource postPositionDataSource, CoverSyncHelper coverSyncHelper, CoroutineScope scope) {
        return new ApplistPostPositionerImpl(context, honeyDataSource, postPositionDataSource, coverSyncHelper, scope);
    }
}
