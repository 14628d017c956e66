/*
 * Creates FreeGridPageIndicatorViewModel objects from eight Dagger Providers in two steps. Six
 * resolved values go to the constructor through newInstance. SPayHandler and PageReorder are then
 * assigned as fields through FreeGridPageIndicatorViewModel_MembersInjector. Every get call
 * resolves all eight Providers again and returns a new view model.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel;

import android.content.Context;

import com.cyrerel.common.interfaces.CoverSyncHelper;
import com.cyrerel.common.utils.SPayHandler;
import com.cyrerel.sdk.HoneyScreenManager;
import com.cyrerel.sdk.source.DeviceStatusSource;
import com.cyrerel.sdk.source.PreferenceDataSource;
import com.cyrerel.ui.common.pagereorder.PageReorder;
import com.cyrerel.ui.honeypots.freegrid.domain.repository.FreeGridRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FreeGridPageIndicatorViewModel_Factory implements Factory<FreeGridPageIndicatorViewModel> {
    private final Provider<Context> contextProvider;
    private final Provider<FreeGridRepository> freeGridRepositoryProvider;
    private final Provider<PreferenceDataSource> preferenceDataSourceProvider;
    private final Provider<CoverSyncHelper> coverSyncHelperProvider;
    private final Provider<DeviceStatusSource> deviceStatusSourceProvider;
    private final Provider<HoneyScreenManager> honeyScreenManagerProvider;
    private final Provider<SPayHandler> payHandlerProvider;
    private final Provider<PageReorder> pageReorderProvider;

    /**
     * Only stores the Providers; nothing is resolved until get is called. The last two Providers
     * feed field assignment rather than the constructor.
     */
    public FreeGridPageIndicatorViewModel_Factory(Provider<Context> contextProvider, Provider<FreeGridRepository> freeGridRepositoryProvider, Provider<PreferenceDataSource> preferenceDataSourceProvider, Provider<CoverSyncHelper> coverSyncHelperProvider, Provider<DeviceStatusSource> deviceStatusSourceProvider, Provider<HoneyScreenManager> honeyScreenManagerProvider, Provider<SPayHandler> payHandlerProvider, Provider<PageReorder> pageReorderProvider) {
        this.contextProvider = contextProvider;
        this.freeGridRepositoryProvider = freeGridRepositoryProvider;
        this.preferenceDataSourceProvider = preferenceDataSourceProvider;
        this.coverSyncHelperProvider = coverSyncHelperProvider;
        this.deviceStatusSourceProvider = deviceStatusSourceProvider;
        this.honeyScreenManagerProvider = honeyScreenManagerProvider;
        this.payHandlerProvider = payHandlerProvider;
        this.pageReorderProvider = pageReorderProvider;
    }

    /**
     * The order matters here. The constructor runs first, and payHandler and pageReorder are set
     * only after it returns. Code running in the constructor or in field initializers therefore
     * cannot see the injected values yet.
     */
    @Override
    public FreeGridPageIndicatorViewModel get() {
        FreeGridPageIndicatorViewModel instance = newInstance(this.contextProvider.get(), this.freeGridRepositoryProvider.get(), this.preferenceDataSourceProvider.get(), this.coverSyncHelperProvider.get(), this.deviceStatusSourceProvider.get(), this.honeyScreenManagerProvider.get());
        FreeGridPageIndicatorViewModel_MembersInjector.injectPayHandler(instance, this.payHandlerProvider.get());
        FreeGridPageIndicatorViewModel_MembersInjector.injectPageReorder(instance, this.pageReorderProvider.get());
        return instance;
    }

    /**
     * Takes the same argument order as the constructor. Unlike the dependency-free factories, it
     * returns a new factory on every call.
     */
    public static FreeGridPageIndicatorViewModel_Factory create(Provider<Context> contextProvider, Provider<FreeGridRepository> freeGridRepositoryProvider, Provider<PreferenceDataSource> preferenceDataSourceProvider, Provider<CoverSyncHelper> coverSyncHelperProvider, Provider<DeviceStatusSource> deviceStatusSourceProvider, Provider<HoneyScreenManager> honeyScreenManagerProvider, Provider<SPayHandler> payHandlerProvider, Provider<PageReorder> pageReorderProvider) {
        return new FreeGridPageIndicatorViewModel_Factory(contextProvider, freeGridRepositoryProvider, preferenceDataSourceProvider, coverSyncHelperProvider, deviceStatusSourceProvider, honeyScreenManagerProvider, payHandlerProvider, pageReorderProvider);
    }

    /**
     * This path only calls the constructor. A view model made here has no payHandler or
     * pageReorder assigned unless the caller then applies the two MembersInjector setters, as get
     * does.
     */
    public static FreeGridPageIndicatorViewModel newInstance(Context context, FreeGridRepository freeGridRepository, PreferenceDataSource preferenceDataSource, CoverSyncHelper coverSyncHelper, DeviceStatusSource deviceStatusSource, HoneyScreenManager honeyScreenManager) {
        return new FreeGridPageIndicatorViewModel(context, freeGridRepository, preferenceDataSource, coverSyncHelper, deviceStatusSource, honeyScreenManager);
    }
}
