/*
 * Sets the two field-injected dependencies of FreeGridPageIndicatorViewModel. They come either
 * from the stored Providers through injectMembers, or directly through the static setters, which
 * the view model's factory calls after construction.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel;

import com.cyrerel.common.utils.SPayHandler;
import com.cyrerel.ui.common.pagereorder.PageReorder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FreeGridPageIndicatorViewModel_MembersInjector implements MembersInjector<FreeGridPageIndicatorViewModel> {
    private final Provider<SPayHandler> payHandlerProvider;
    private final Provider<PageReorder> pageReorderProvider;

    /**
     * Holds both Providers unresolved. Each injectMembers call invokes get on each of them once.
     */
    public FreeGridPageIndicatorViewModel_MembersInjector(Provider<SPayHandler> payHandlerProvider, Provider<PageReorder> pageReorderProvider) {
        this.payHandlerProvider = payHandlerProvider;
        this.pageReorderProvider = pageReorderProvider;
    }

    public static MembersInjector<FreeGridPageIndicatorViewModel> create(Provider<SPayHandler> payHandlerProvider, Provider<PageReorder> pageReorderProvider) {
        return new FreeGridPageIndicatorViewModel_MembersInjector(payHandlerProvider, pageReorderProvider);
    }

    @Override
    public void injectMembers(FreeGridPageIndicatorViewModel instance) {
        injectPayHandler(instance, this.payHandlerProvider.get());
        injectPageReorder(instance, this.pageReorderProvider.get());
    }

    /**
     * Both setters write fields directly, so payHandler and pageReorder must be visible to this
     * package. A null value is stored unchanged.
     */
    public static void injectPayHandler(FreeGridPageIndicatorViewModel instance, SPayHandler payHandler) {
        instance.payHandler = payHandler;
    }

    public static void injectPageReorder(FreeGridPageIndicatorViewModel instance, PageReorder pageReorder) {
        instance.pageReorder = pageReorder;
    }
}
