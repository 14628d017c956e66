/*
 * Fills the dependency fields of an already constructed ShellTransitionManager from seven
 * providers captured at construction. injectMembers resolves six of them with get() and hands each
 * result to a matching static inject method. Each inject method does nothing but assign one field
 * on the instance, and each can also be called on its own to set a single field. Because the
 * assignments write the fields directly, those fields on ShellTransitionManager must stay visible
 * to this package, and they hold nothing until injectMembers has run.
 */
package com.cyrerel.transition;

import com.cyrerel.sdk.HoneyScreenManager;
import com.cyrerel.sdk.CyreRelManager;
import com.cyrerel.sdk.NavigationModeSource;
import com.cyrerel.sdk.source.PreferenceDataSource;
import com.cyrerel.sdk.transition.ShellTransitions;
import com.cyrerel.transition.datasource.RefreshRateSource;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShellTransitionManager_MembersInjector implements MembersInjector<ShellTransitionManager> {
    private final Provider<ShellTransitions> proxyProvider;
    private final Provider<HoneyScreenManager> screenMgrProvider;
    /**
     * The same Provider object is stored on every manager this injector fills, so all of them
     * share whatever scope it has.
     */
    private final Provider<CyreRelManager> spaceManagerProvider;
    private final Provider<RefreshRateSource> refreshRateSourceProvider;
    private final Provider<PredictiveBackAnimationController> predictiveBackAnimationControllerProvider;
    private final Provider<NavigationModeSource> navigationModeSourceProvider;
    private final Provider<PreferenceDataSource> preferenceDataSourceProvider;

    /**
     * Only stores the providers; nothing is resolved until injectMembers runs.
     */
    public ShellTransitionManager_MembersInjector(Provider<ShellTransitions> proxyProvider, Provider<HoneyScreenManager> screenMgrProvider, Provider<CyreRelManager> spaceManagerProvider, Provider<RefreshRateSource> refreshRateSourceProvider, Provider<PredictiveBackAnimationController> predictiveBackAnimationControllerProvider, Provider<NavigationModeSource> navigationModeSourceProvider, Provider<PreferenceDataSource> preferenceDataSourceProvider) {
        this.proxyProvider = proxyProvider;
        this.screenMgrProvider = screenMgrProvider;
        this.spaceManagerProvider = spaceManagerProvider;
        this.refreshRateSourceProvider = refreshRateSourceProvider;
        this.predictiveBackAnimationControllerProvider = predictiveBackAnimationControllerProvider;
        this.navigationModeSourceProvider = navigationModeSourceProvider;
        this.preferenceDataSourceProvider = preferenceDataSourceProvider;
    }

    /**
     * Does the same as the constructor but returns the MembersInjector interface type, so callers
     * depend only on injectMembers.
     */
    public static MembersInjector<ShellTransitionManager> create(Provider<ShellTransitions> proxyProvider, Provider<HoneyScreenManager> screenMgrProvider, Provider<CyreRelManager> spaceManagerProvider, Provider<RefreshRateSource> refreshRateSourceProvider, Provider<PredictiveBackAnimationController> predictiveBackAnimationControllerProvider, Provider<NavigationModeSource> navigationModeSourceProvider, Provider<PreferenceDataSource> preferenceDataSourceProvider) {
        return new ShellTransitionManager_MembersInjector(proxyProvider, screenMgrProvider, spaceManagerProvider, refreshRateSourceProvider, predictiveBackAnimationControllerProvider, navigationModeSourceProvider, preferenceDataSourceProvider);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(ShellTransitionManager instance) {
        // Fields are set in this fixed order; if a get() throws, the fields already written stay
        // set and the rest stay unset.
        injectProxy(instance, this.proxyProvider.get());
        injectScreenMgr(instance, this.screenMgrProvider.get());
        // CyreRelManager is the one dependency handed over as the provider itself, not resolved
        // here. The manager therefore fetches it when it needs it rather than at injection time;
        // calling get() here would resolve it eagerly instead.
        injectSpaceManagerProvider(instance, this.spaceManagerProvider);
        // Resolved at injection time, so the manager keeps this one instance even if the provider
        // would hand out a fresh one later.
        injectRefreshRateSource(instance, this.refreshRateSourceProvider.get());
        injectPredictiveBackAnimationController(instance, this.predictiveBackAnimationControllerProvider.get());
        injectNavigationModeSource(instance, this.navigationModeSourceProvider.get());
        injectPreferenceDataSource(instance, this.preferenceDataSourceProvider.get());
    }

    /**
     * Assigns without any check, so passing null leaves proxy null; each static setter below
     * follows the same pattern for its own field.
     */
    public static void injectProxy(ShellTransitionManager instance, ShellTransitions proxy) {
        instance.proxy = proxy;
    }

    public static void injectScreenMgr(ShellTransitionManager instance, HoneyScreenManager screenMgr) {
        instance.screenMgr = screenMgr;
    }

    /**
     * Takes the provider rather than a CyreRelManager, matching the field's Provider type.
     */
    public static void injectSpaceManagerProvider(ShellTransitionManager instance, Provider<CyreRelManager> spaceManagerProvider) {
        instance.spaceManagerProvider = spaceManagerProvider;
    }

    public static void injectRefreshRateSource(ShellTransitionManager instance, RefreshRateSource refreshRateSource) {
        instance.refreshRateSource = refreshRateSource;
    }

    public static void injectPredictiveBackAnimationController(ShellTransitionManager instance, PredictiveBackAnimationController predictiveBackAnimationController) {
        instance.predictiveBackAnimationController = predictiveBackAnimationController;
    }

    public static void injectNavigationModeSource(ShellTransitionManager instance, NavigationModeSource navigationModeSource) {
        instance.navigationModeSource = navigationModeSource;
    }

    public static void injectPreferenceDataSource(ShellTransitionManager instance, PreferenceDataSource preferenceDataSource) {
        instance.preferenceDataSource = preferenceDataSource;
    }
}
