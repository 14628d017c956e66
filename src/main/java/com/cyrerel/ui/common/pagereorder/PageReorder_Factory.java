/*
 * Builds PageReorder objects for the dependency-injection graph from six providers that the
 * factory holds. The graph gets a factory through create and calls get whenever it needs a
 * PageReorder. get asks every provider for a value and passes the values, in a fixed order, to
 * newInstance, which calls the PageReorder constructor directly.
 */
package com.cyrerel.ui.common.pagereorder;

import android.content.Context;

import com.cyrerel.common.interfaces.CoverSyncHelper;
import com.cyrerel.common.interfaces.VibratorUtil;
import com.cyrerel.sdk.HoneySharedData;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class PageReorder_Factory implements Factory<PageReorder> {
    /**
     * The factory stores providers rather than their values, so nothing is resolved until get
     * runs, and each get asks all six providers again.
     */
    private final Provider<Context> contextProvider;
    private final Provider<CoroutineScope> cyreRelScopeProvider;
    private final Provider<CoroutineDispatcher> mainDispatcherProvider;
    private final Provider<HoneySharedData> honeySharedDataProvider;
    private final Provider<VibratorUtil> vibratorUtilProvider;
    private final Provider<CoverSyncHelper> coverSyncHelperProvider;

    public PageReorder_Factory(Provider<Context> contextProvider, Provider<CoroutineScope> cyreRelScopeProvider, Provider<CoroutineDispatcher> mainDispatcherProvider, Provider<HoneySharedData> honeySharedDataProvider, Provider<VibratorUtil> vibratorUtilProvider, Provider<CoverSyncHelper> coverSyncHelperProvider) {
        this.contextProvider = contextProvider;
        this.cyreRelScopeProvider = cyreRelScopeProvider;
        this.mainDispatcherProvider = mainDispatcherProvider;
        this.honeySharedDataProvider = honeySharedDataProvider;
        this.vibratorUtilProvider = vibratorUtilProvider;
        this.coverSyncHelperProvider = coverSyncHelperProvider;
    }

    /**
     * Each call builds a new PageReorder. Whether those instances share a context, scope,
     * dispatcher or helper depends only on how the supplied providers cache their values.
     */
    @Override // javax.inject.Provider
    public PageReorder get() {
        return newInstance(this.contextProvider.get(), this.cyreRelScopeProvider.get(), this.mainDispatcherProvider.get(), this.honeySharedDataProvider.get(), this.vibratorUtilProvider.get(), this.coverSyncHelperProvider.get());
    }

    public static PageReorder_Factory create(Provider<Context> contextProvider, Provider<CoroutineScope> cyreRelScopeProvider, Provider<CoroutineDispatcher> mainDispatcherProvider, Provider<HoneySharedData> honeySharedDataProvider, Provider<VibratorUtil> vibratorUtilProvider, Provider<CoverSyncHelper> coverSyncHelperProvider) {
        return new PageReorder_Factory(contextProvider, cyreRelScopeProvider, mainDispatcherProvider, honeySharedDataProvider, vibratorUtilProvider, coverSyncHelperProvider);
    }

    /**
     * Builds a PageReorder from values that are already resolved, with no providers involved. The
     * argument order must match the PageReorder constructor, and get relies on the same order.
     */
    public static PageReorder newInstance(Context context, CoroutineScope cyreRelScope, CoroutineDispatcher mainDispatcher, HoneySharedData honeySharedData, VibratorUtil vibratorUtil, CoverSyncHelper coverSyncHelper) {
        return new PageReorder(context, cyreRelScope, mainDispatcher, honeySharedData, vibratorUtil, coverSyncHelper);
    }
}
