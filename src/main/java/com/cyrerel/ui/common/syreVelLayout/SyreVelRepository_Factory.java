package com.cyrerel.ui.common.syreVelLayout;

import android.content.Context;

import com.cyrerel.common.interfaces.CyreRelUtility;
import com.cyrerel.ui.common.suggestedapps.repository.SuggestedAppsEnabledRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

/**
 * Builds a SyreVelRepository on each get(). Four dependencies are resolved at once, but
 * CyreRelUtility is handed over as its provider.
 */
public final class SyreVelRepository_Factory implements Factory<SyreVelRepository> {
    private final Provider<Context> contextProvider;
    private final Provider<CoroutineDispatcher> immediateDispatcherProvider;
    private final Provider<CoroutineScope> scopeProvider;
    private final Provider<SuggestedAppsEnabledRepository> suggestedAppsEnabledRepositoryProvider;
    private final Provider<CyreRelUtility> spaceUtilityProvider;

    public SyreVelRepository_Factory(Provider<Context> contextProvider, Provider<CoroutineScope> scopeProvider, Provider<CoroutineDispatcher> immediateDispatcherProvider, Provider<SuggestedAppsEnabledRepository> suggestedAppsEnabledRepositoryProvider, Provider<CyreRelUtility> spaceUtilityProvider) {
        this.contextProvider = contextProvider;
        this.scopeProvider = scopeProvider;
        this.immediateDispatcherProvider = immediateDispatcherProvider;
        this.suggestedAppsEnabledRepositoryProvider = suggestedAppsEnabledRepositoryProvider;
        this.spaceUtilityProvider = spaceUtilityProvider;
    }

    @Override // javax.inject.Provider
    public SyreVelRepository get() {
        // spaceUtilityProvider is passed without get(), so CyreRelUtility is not resolved when
        // the repository is built. The Provider parameter of newInstance requires exactly this.
        return newInstance(this.contextProvider.get(), this.scopeProvider.get(), this.immediateDispatcherProvider.get(), this.suggestedAppsEnabledRepositoryProvider.get(), this.spaceUtilityProvider);
    }

    public static SyreVelRepository_Factory create(Provider<Context> contextProvider, Provider<CoroutineScope> scopeProvider, Provider<CoroutineDispatcher> immediateDispatcherProvider, Provider<SuggestedAppsEnabledRepository> suggestedAppsEnabledRepositoryProvider, Provider<CyreRelUtility> spaceUtilityProvider) {
        return new SyreVelRepository_Factory(contextProvider, scopeProvider, immediateDispatcherProvider, suggestedAppsEnabledRepositoryProvider, spaceUtilityProvider);
    }

    /**
     * Takes the utility as a Provider, which leaves SyreVelRepository to decide when, and how
     * often, to obtain the instance.
     */
    public static SyreVelRepository newInstance(Context context, CoroutineScope scope, CoroutineDispatcher immediateDispatcher, SuggestedAppsEnabledRepository suggestedAppsEnabledRepository, Provider<CyreRelUtility> spaceUtilityProvider) {
        return new SyreVelRepository(context, scope, immediateDispatcher, suggestedAppsEnabledRepository, spaceUtilityProvider);
    }
}
