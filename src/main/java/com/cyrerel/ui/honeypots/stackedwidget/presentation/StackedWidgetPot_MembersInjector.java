/*
 * Fills the dependency fields of a StackedWidgetPot under Dagger's MembersInjector contract. A
 * caller builds the injector once, through create or the constructor, with twelve providers. Each
 * later injectMembers call pulls values from those providers and hands each one to a static setter
 * on HoneyUIComponent_MembersInjector or HoneyPot_MembersInjector. The injector stores nothing but
 * the providers, so whether a pot gets a shared or a new object depends on how each provider is
 * scoped. The lifecycle is the one dependency handed over as an unresolved provider.
 */
package com.cyrerel.ui.honeypots.stackedwidget.presentation;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;

import com.cyrerel.common.data.CyreRelInfo;
import com.cyrerel.common.di.HoneyGeneratedComponentManager;
import com.cyrerel.common.di.CyreRelComponent;
import com.cyrerel.common.entity.HoneyPot_MembersInjector;
import com.cyrerel.common.entity.HoneyUIComponent_MembersInjector;
import com.cyrerel.common.entity.HoneyViewModelStoreOwner;
import com.cyrerel.common.interfaces.AccessibilityUtils;
import com.cyrerel.sdk.BackgroundManager;
import com.cyrerel.sdk.HoneyData;
import com.cyrerel.sdk.HoneyFactory;
import com.cyrerel.sdk.HoneyInfo;
import com.cyrerel.sdk.HoneyScreenManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class StackedWidgetPot_MembersInjector implements MembersInjector<StackedWidgetPot> {
    /**
     * Each field keeps a Provider rather than a value, so nothing is resolved until injectMembers
     * runs. The twelve fields match the twelve constructor parameters one for one.
     */
    private final Provider<HoneyViewModelStoreOwner> spaceViewModelStoreOwnerProvider;
    private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;
    private final Provider<HoneyInfo> honeyInfoProvider;
    private final Provider<HoneyData> honeyDataProvider;
    private final Provider<HoneyFactory> honeyFactoryProvider;
    private final Provider<HoneyScreenManager> honeyScreenManagerProvider;
    private final Provider<BackgroundManager> backgroundManagerProvider;
    private final Provider<CyreRelInfo> cyreRelInfoProvider;
    private final Provider<CoroutineScope> honeyPotScopeProvider;
    private final Provider<AccessibilityUtils> accessibilityUtilsProvider;
    /**
     * Unlike the other providers, this one is given to the pot as is. The Lifecycle is therefore
     * obtained whenever the pot calls get on it, not at injection time.
     */
    private final Provider<Lifecycle> uiLifecycleProvider;
    private final Provider<HoneyGeneratedComponentManager<CyreRelComponent>> honeyGeneratedComponentManagerProvider;

    /**
     * Stores the providers without null checks. A null provider among the eleven that
     * injectMembers resolves fails only later, with a NullPointerException when get is called on
     * it.
     */
    public StackedWidgetPot_MembersInjector(Provider<HoneyViewModelStoreOwner> spaceViewModelStoreOwnerProvider, Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<HoneyInfo> honeyInfoProvider, Provider<HoneyData> honeyDataProvider, Provider<HoneyFactory> honeyFactoryProvider, Provider<HoneyScreenManager> honeyScreenManagerProvider, Provider<BackgroundManager> backgroundManagerProvider, Provider<CyreRelInfo> cyreRelInfoProvider, Provider<CoroutineScope> honeyPotScopeProvider, Provider<AccessibilityUtils> accessibilityUtilsProvider, Provider<Lifecycle> uiLifecycleProvider, Provider<HoneyGeneratedComponentManager<CyreRelComponent>> honeyGeneratedComponentManagerProvider) {
        this.spaceViewModelStoreOwnerProvider = spaceViewModelStoreOwnerProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
        this.honeyInfoProvider = honeyInfoProvider;
        this.honeyDataProvider = honeyDataProvider;
        this.honeyFactoryProvider = honeyFactoryProvider;
        this.honeyScreenManagerProvider = honeyScreenManagerProvider;
        this.backgroundManagerProvider = backgroundManagerProvider;
        this.cyreRelInfoProvider = cyreRelInfoProvider;
        this.honeyPotScopeProvider = honeyPotScopeProvider;
        this.accessibilityUtilsProvider = accessibilityUtilsProvider;
        this.uiLifecycleProvider = uiLifecycleProvider;
        this.honeyGeneratedComponentManagerProvider = honeyGeneratedComponentManagerProvider;
    }

    /**
     * Static entry point equivalent to the constructor, with the same parameter order, so callers
     * can obtain a MembersInjector without using new.
     */
    public static MembersInjector<StackedWidgetPot> create(Provider<HoneyViewModelStoreOwner> spaceViewModelStoreOwnerProvider, Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<HoneyInfo> honeyInfoProvider, Provider<HoneyData> honeyDataProvider, Provider<HoneyFactory> honeyFactoryProvider, Provider<HoneyScreenManager> honeyScreenManagerProvider, Provider<BackgroundManager> backgroundManagerProvider, Provider<CyreRelInfo> cyreRelInfoProvider, Provider<CoroutineScope> honeyPotScopeProvider, Provider<AccessibilityUtils> accessibilityUtilsProvider, Provider<Lifecycle> uiLifecycleProvider, Provider<HoneyGeneratedComponentManager<CyreRelComponent>> honeyGeneratedComponentManagerProvider) {
        return new StackedWidgetPot_MembersInjector(spaceViewModelStoreOwnerProvider, viewModelFactoryProvider, honeyInfoProvider, honeyDataProvider, honeyFactoryProvider, honeyScreenManagerProvider, backgroundManagerProvider, cyreRelInfoProvider, honeyPotScopeProvider, accessibilityUtilsProvider, uiLifecycleProvider, honeyGeneratedComponentManagerProvider);
    }

    @Override
    public void injectMembers(StackedWidgetPot stackedWidgetPot) {
        HoneyUIComponent_MembersInjector.injectSpaceViewModelStoreOwner(stackedWidgetPot, this.spaceViewModelStoreOwnerProvider.get());
        HoneyUIComponent_MembersInjector.injectViewModelFactory(stackedWidgetPot, this.viewModelFactoryProvider.get());
        HoneyPot_MembersInjector.injectHoneyInfo(stackedWidgetPot, this.honeyInfoProvider.get());
        HoneyPot_MembersInjector.injectHoneyData(stackedWidgetPot, this.honeyDataProvider.get());
        HoneyPot_MembersInjector.injectHoneyFactory(stackedWidgetPot, this.honeyFactoryProvider.get());
        HoneyPot_MembersInjector.injectHoneyScreenManager(stackedWidgetPot, this.honeyScreenManagerProvider.get());
        HoneyPot_MembersInjector.injectBackgroundManager(stackedWidgetPot, this.backgroundManagerProvider.get());
        HoneyPot_MembersInjector.injectCyreRelInfo(stackedWidgetPot, this.cyreRelInfoProvider.get());
        HoneyPot_MembersInjector.injectHoneyPotScope(stackedWidgetPot, this.honeyPotScopeProvider.get());
        HoneyPot_MembersInjector.injectAccessibilityUtils(stackedWidgetPot, this.accessibilityUtilsProvider.get());
        // Passes the provider itself instead of calling get, so no Lifecycle is resolved during
        // injection.
        HoneyPot_MembersInjector.injectUiLifecycleProvider(stackedWidgetPot, this.uiLifecycleProvider);
        HoneyPot_MembersInjector.injectHoneyGeneratedComponentManager(stackedWidgetPot, this.honeyGeneratedComponentManagerProvider.get());
    }
}
