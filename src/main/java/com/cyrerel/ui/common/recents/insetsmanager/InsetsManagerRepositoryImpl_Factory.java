/*
 * Builds an InsetsManagerRepositoryImpl from eight dependencies. Two of them, the coroutine scope
 * and the UserUnlockSource, are resolved when get runs. The other six are passed to the repository
 * as Provider objects, so their get calls happen only when and if the repository makes them. The
 * factory keeps the providers and nothing else, and every get call builds a new repository.
 */
package com.cyrerel.ui.common.recents.insetsmanager;

import com.cyrerel.common.recents.insetsmanager.RecentInsetsManager;
import com.cyrerel.common.recents.insetsmanager.StandardInsetsCalculator;
import com.cyrerel.common.utils.UserUnlockSource;
import com.cyrerel.sdk.NavigationModeSource;
import com.cyrerel.sdk.source.GlobalSettingsDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class InsetsManagerRepositoryImpl_Factory implements Factory<InsetsManagerRepositoryImpl> {
    private final Provider<CoroutineScope> scopeProvider;
    private final Provider<GlobalSettingsDataSource> globalSettingsDataSourceProvider;
    private final Provider<NavigationModeSource> navigationModeSourceProvider;
    /**
     * The two RecentInsetsManager providers share a type, as do the two StandardInsetsCalculator
     * providers, so only their position in the argument lists tells them apart.
     */
    private final Provider<RecentInsetsManager> onlyPortInsetsManagerProvider;
    private final Provider<RecentInsetsManager> ordinaryInsetsManagerProvider;
    private final Provider<StandardInsetsCalculator> defaultCalculatorProvider;
    private final Provider<StandardInsetsCalculator> noNaviCalculatorProvider;
    private final Provider<UserUnlockSource> userUnlockSourceProvider;

    /**
     * Argument order must match create and newInstance exactly. Swapping the two
     * RecentInsetsManager providers, or the two StandardInsetsCalculator providers, still compiles
     * but hands the repository the wrong object.
     */
    public InsetsManagerRepositoryImpl_Factory(Provider<CoroutineScope> scopeProvider, Provider<GlobalSettingsDataSource> globalSettingsDataSourceProvider, Provider<NavigationModeSource> navigationModeSourceProvider, Provider<RecentInsetsManager> onlyPortInsetsManagerProvider, Provider<RecentInsetsManager> ordinaryInsetsManagerProvider, Provider<StandardInsetsCalculator> defaultCalculatorProvider, Provider<StandardInsetsCalculator> noNaviCalculatorProvider, Provider<UserUnlockSource> userUnlockSourceProvider) {
        this.scopeProvider = scopeProvider;
        this.globalSettingsDataSourceProvider = globalSettingsDataSourceProvider;
        this.navigationModeSourceProvider = navigationModeSourceProvider;
        this.onlyPortInsetsManagerProvider = onlyPortInsetsManagerProvider;
        this.ordinaryInsetsManagerProvider = ordinaryInsetsManagerProvider;
        this.defaultCalculatorProvider = defaultCalculatorProvider;
        this.noNaviCalculatorProvider = noNaviCalculatorProvider;
        this.userUnlockSourceProvider = userUnlockSourceProvider;
    }

    @Override // javax.inject.Provider
    public InsetsManagerRepositoryImpl get() {
        // Only scopeProvider and userUnlockSourceProvider have get called here. The six fields in
        // between are passed through as they are, so building those dependencies is left to the
        // repository.
        return newInstance(this.scopeProvider.get(), this.globalSettingsDataSourceProvider, this.navigationModeSourceProvider, this.onlyPortInsetsManagerProvider, this.ordinaryInsetsManagerProvider, this.defaultCalculatorProvider, this.noNaviCalculatorProvider, this.userUnlockSourceProvider.get());
    }

    public static InsetsManagerRepositoryImpl_Factory create(Provider<CoroutineScope> scopeProvider, Provider<GlobalSettingsDataSource> globalSettingsDataSourceProvider, Provider<NavigationModeSource> navigationModeSourceProvider, Provider<RecentInsetsManager> onlyPortInsetsManagerProvider, Provider<RecentInsetsManager> ordinaryInsetsManagerProvider, Provider<StandardInsetsCalculator> defaultCalculatorProvider, Provider<StandardInsetsCalculator> noNaviCalculatorProvider, Provider<UserUnlockSource> userUnlockSourceProvider) {
        return new InsetsManagerRepositoryImpl_Factory(scopeProvider, globalSettingsDataSourceProvider, navigationModeSourceProvider, onlyPortInsetsManagerProvider, ordinaryInsetsManagerProvider, defaultCalculatorProvider, noNaviCalculatorProvider, userUnlockSourceProvider);
    }

    /**
     * This mirrors the repository constructor's mixed signature: plain values for scope and
     * userUnlockSource, Provider objects for the rest. Callers that already hold those six
     * providers can use it to skip the factory.
     */
    public static InsetsManagerRepositoryImpl newInstance(CoroutineScope scope, Provider<GlobalSettingsDataSource> globalSettingsDataSource, Provider<NavigationModeSource> navigationModeSource, Provider<RecentInsetsManager> onlyPortInsetsManager, Provider<RecentInsetsManager> ordinaryInsetsManager, Provider<StandardInsetsCalculator> defaultCalculator, Provider<StandardInsetsCalculator> noNaviCalculator, UserUnlockSource userUnlockSource) {
        return new InsetsManagerRepositoryImpl(scope, globalSettingsDataSource, navigationModeSource, onlyPortInsetsManager, ordinaryInsetsManager, defaultCalculator, noNaviCalculator, userUnlockSource);
    }
}
