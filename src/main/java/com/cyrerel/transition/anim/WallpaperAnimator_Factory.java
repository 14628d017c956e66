/*
 * Supplies a new WallpaperAnimator on each get(), combining six providers: five feed the
 * constructor and the sixth fills a field afterward through WallpaperAnimator_MembersInjector.
 * create and the constructor both only store providers, and nothing is resolved until get().
 */
package com.cyrerel.transition.anim;

import android.content.Context;

import com.cyrerel.common.interfaces.CyreRelUtility;
import com.cyrerel.transition.data.AppTransitionParams;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

/**
 * Builds a WallpaperAnimator from five constructor arguments and only then injects its
 * CyreRelUtility field, so that field is still unset while the constructor runs.
 */
public final class WallpaperAnimator_Factory implements Factory<WallpaperAnimator> {
    private final Provider<AppTransitionParams> appTransitionParamsProvider;
    private final Provider<Context> contextProvider;
    private final Provider<CyreRelUtility> cyreRelUtilityProvider;
    /**
     * mainDispatcherProvider and transitionDispatcherProvider share a type, so only their position
     * keeps them apart: swapping them in the constructor or newInstance call would compile and
     * pass the wrong dispatcher.
     */
    private final Provider<CoroutineDispatcher> mainDispatcherProvider;
    private final Provider<CoroutineScope> scopeProvider;
    private final Provider<CoroutineDispatcher> transitionDispatcherProvider;

    /**
     * Parameter order differs from field declaration order; it matches create and newInstance
     * instead.
     */
    public WallpaperAnimator_Factory(Provider<Context> contextProvider, Provider<CoroutineScope> scopeProvider, Provider<CoroutineDispatcher> transitionDispatcherProvider, Provider<CoroutineDispatcher> mainDispatcherProvider, Provider<AppTransitionParams> appTransitionParamsProvider, Provider<CyreRelUtility> cyreRelUtilityProvider) {
        this.contextProvider = contextProvider;
        this.scopeProvider = scopeProvider;
        this.transitionDispatcherProvider = transitionDispatcherProvider;
        this.mainDispatcherProvider = mainDispatcherProvider;
        this.appTransitionParamsProvider = appTransitionParamsProvider;
        this.cyreRelUtilityProvider = cyreRelUtilityProvider;
    }

    @Override // javax.inject.Provider
    public WallpaperAnimator get() {
        // Each get() resolves every provider again, so whether animators share dependencies
        // depends on the providers' own scoping.
        WallpaperAnimator instance = newInstance(this.contextProvider.get(), this.scopeProvider.get(), this.transitionDispatcherProvider.get(), this.mainDispatcherProvider.get(), this.appTransitionParamsProvider.get());
        WallpaperAnimator_MembersInjector.injectCyreRelUtility(instance, this.cyreRelUtilityProvider.get());
        return instance;
    }

    public static WallpaperAnimator_Factory create(Provider<Context> contextProvider, Provider<CoroutineScope> scopeProvider, Provider<CoroutineDispatcher> transitionDispatcherProvider, Provider<CoroutineDispatcher> mainDispatcherProvider, Provider<AppTransitionParams> appTransitionParamsProvider, Provider<CyreRelUtility> cyreRelUtilityProvider) {
        return new WallpaperAnimator_Factory(contextProvider, scopeProvider, transitionDispatcherProvider, mainDispatcherProvider, appTransitionParamsProvider, cyreRelUtilityProvider);
    }

    /**
     * Builds an animator with cyreRelUtility left unset; callers using this directly must inject
     * that field themselves, as get() does.
     */
    public static WallpaperAnimator newInstance(Context context, CoroutineScope scope, CoroutineDispatcher transitionDispatcher, CoroutineDispatcher mainDispatcher, AppTransitionParams appTransitionParams) {
        return new WallpaperAnimator(context, scope, transitionDispatcher, mainDispatcher, appTransitionParams);
    }
}
