/*
 * Fills the injectable fields of a FreeGridWorkspacePot from seventeen Dagger Providers that the
 * injector holds for its whole lifetime. The constructor, or create, only stores the Providers.
 * injectMembers then resolves them and hands each value to a static setter. It first calls the
 * setters in HoneyUIComponent_MembersInjector and HoneyPot_MembersInjector, then this class's own
 * five setters for the pot's remaining fields. Those five static setters can also be called on
 * their own to set a single field without building an injector.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;

import com.cyrerel.common.data.CyreRelInfo;
import com.cyrerel.common.di.HoneyGeneratedComponentManager;
import com.cyrerel.common.di.CyreRelComponent;
import com.cyrerel.common.entity.HoneyPot_MembersInjector;
import com.cyrerel.common.entity.HoneyUIComponent_MembersInjector;
import com.cyrerel.common.entity.HoneyViewModelStoreOwner;
import com.cyrerel.common.interfaces.AccessibilityUtils;
import com.cyrerel.common.interfaces.performance.DeJankUtils;
import com.cyrerel.sdk.BackgroundManager;
import com.cyrerel.sdk.HoneyData;
import com.cyrerel.sdk.HoneyFactory;
import com.cyrerel.sdk.HoneyInfo;
import com.cyrerel.sdk.HoneyScreenManager;
import com.cyrerel.sdk.HoneyWindowController;
import com.cyrerel.ui.common.LocatedAppBouncing;
import com.cyrerel.ui.common.model.ContainerDataRetriever;
import com.cyrerel.ui.common.pagereorder.PageReorder;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class FreeGridWorkspacePot_MembersInjector implements MembersInjector<FreeGridWorkspacePot> {
    /**
     * The pot's own Providers are declared first here, while the constructor and create take the
     * shared Providers first. The two orders don't depend on each other, because every parameter
     * is assigned to its field by name.
     */
    private final Provider<DeJankUtils> deJankUtilsProvider;
    private final Provider<PageReorder> pageReorderProvider;
    private final Provider<HoneyWindowController> honeyWindowControllerProvider;
    private final Provider<LocatedAppBouncing> locatedAppBouncingProvider;
    private final Provider<ContainerDataRetriever> containerDataRetrieverProvider;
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
     * This Provider is kept and passed on unresolved. It is the only one of the seventeen that
     * injectMembers does not call get on.
     */
    private final Provider<Lifecycle> uiLifecycleProvider;
    private final Provider<HoneyGeneratedComponentManager<CyreRelComponent>> honeyGeneratedComponentManagerProvider;

    /**
     * Stores the Providers without calling get on any of them, so no dependency is built until
     * injectMembers runs. Each of the seventeen parameters has a distinct type, so swapping two
     * arguments in a call fails to compile instead of wiring the wrong object.
     */
    public FreeGridWorkspacePot_MembersInjector(Provider<HoneyViewModelStoreOwner> spaceViewModelStoreOwnerProvider, Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<HoneyInfo> honeyInfoProvider, Provider<HoneyData> honeyDataProvider, Provider<HoneyFactory> honeyFactoryProvider, Provider<HoneyScreenManager> honeyScreenManagerProvider, Provider<BackgroundManager> backgroundManagerProvider, Provider<CyreRelInfo> cyreRelInfoProvider, Provider<CoroutineScope> honeyPotScopeProvider, Provider<AccessibilityUtils> accessibilityUtilsProvider, Provider<Lifecycle> uiLifecycleProvider, Provider<HoneyGeneratedComponentManager<CyreRelComponent>> honeyGeneratedComponentManagerProvider, Provider<DeJankUtils> deJankUtilsProvider, Provider<PageReorder> pageReorderProvider, Provider<HoneyWindowController> honeyWindowControllerProvider, Provider<LocatedAppBouncing> locatedAppBouncingProvider, Provider<ContainerDataRetriever> containerDataRetrieverProvider) {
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
        this.deJankUtilsProvider = deJankUtilsProvider;
        this.pageReorderProvider = pageReorderProvider;
        this.honeyWindowControllerProvider = honeyWindowControllerProvider;
        this.locatedAppBouncingProvider = locatedAppBouncingProvider;
        this.containerDataRetrieverProvider = containerDataRetrieverProvider;
    }

    /**
     * Takes the same seventeen Providers in the same order as the constructor and returns a new
     * injector on every call. The return type is MembersInjector, so callers only see
     * injectMembers.
     */
    public static MembersInjector<FreeGridWorkspacePot> create(Provider<HoneyViewModelStoreOwner> spaceViewModelStoreOwnerProvider, Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<HoneyInfo> honeyInfoProvider, Provider<HoneyData> honeyDataProvider, Provider<HoneyFactory> honeyFactoryProvider, Provider<HoneyScreenManager> honeyScreenManagerProvider, Provider<BackgroundManager> backgroundManagerProvider, Provider<CyreRelInfo> cyreRelInfoProvider, Provider<CoroutineScope> honeyPotScopeProvider, Provider<AccessibilityUtils> accessibilityUtilsProvider, Provider<Lifecycle> uiLifecycleProvider, Provider<HoneyGeneratedComponentManager<CyreRelComponent>> honeyGeneratedComponentManagerProvider, Provider<DeJankUtils> deJankUtilsProvider, Provider<PageReorder> pageReorderProvider, Provider<HoneyWindowController> honeyWindowControllerProvider, Provider<LocatedAppBouncing> locatedAppBouncingProvider, Provider<ContainerDataRetriever> containerDataRetrieverProvider) {
        return new FreeGridWorkspacePot_MembersInjector(spaceViewModelStoreOwnerProvider, viewModelFactoryProvider, honeyInfoProvider, honeyDataProvider, honeyFactoryProvider, honeyScreenManagerProvider, backgroundManagerProvider, cyreRelInfoProvider, honeyPotScopeProvider, accessibilityUtilsProvider, uiLifecycleProvider, honeyGeneratedComponentManagerProvider, deJankUtilsProvider, pageReorderProvider, honeyWindowControllerProvider, locatedAppBouncingProvider, containerDataRetrieverProvider);
    }

    /**
     * Calls get on sixteen Providers each time it runs, so repeated injections may receive new or
     * shared objects depending on how each binding is scoped. The shared setters run first, so
     * every field set through HoneyUIComponent_MembersInjector and HoneyPot_MembersInjector is
     * filled before the pot's own five fields.
     */
    @Override
    public void injectMembers(FreeGridWorkspacePot instance) {
        HoneyUIComponent_MembersInjector.injectSpaceViewModelStoreOwner(instance, this.spaceViewModelStoreOwnerProvider.get());
        HoneyUIComponent_MembersInjector.injectViewModelFactory(instance, this.viewModelFactoryProvider.get());
        HoneyPot_MembersInjector.injectHoneyInfo(instance, this.honeyInfoProvider.get());
        HoneyPot_MembersInjector.injectHoneyData(instance, this.honeyDataProvider.get());
        HoneyPot_MembersInjector.injectHoneyFactory(instance, this.honeyFactoryProvider.get());
        HoneyPot_MembersInjector.injectHoneyScreenManager(instance, this.honeyScreenManagerProvider.get());
        HoneyPot_MembersInjector.injectBackgroundManager(instance, this.backgroundManagerProvider.get());
        HoneyPot_MembersInjector.injectCyreRelInfo(instance, this.cyreRelInfoProvider.get());
        HoneyPot_MembersInjector.injectHoneyPotScope(instance, this.honeyPotScopeProvider.get());
        HoneyPot_MembersInjector.injectAccessibilityUtils(instance, this.accessibilityUtilsProvider.get());
        // Unlike the lines around it, this hands over the Provider itself rather than a Lifecycle.
        // The pot obtains a Lifecycle only when it calls get, and it can call get more than once.
        HoneyPot_MembersInjector.injectUiLifecycleProvider(instance, this.uiLifecycleProvider);
        HoneyPot_MembersInjector.injectHoneyGeneratedComponentManager(instance, this.honeyGeneratedComponentManagerProvider.get());
        // From here on, the pot's own fields are set through this class's static setters, each a
        // plain field assignment.
        injectDeJankUtils(instance, this.deJankUtilsProvider.get());
        injectPageReorder(instance, this.pageReorderProvider.get());
        injectHoneyWindowController(instance, this.honeyWindowControllerProvider.get());
        injectLocatedAppBouncing(instance, this.locatedAppBouncingProvider.get());
        injectContainerDataRetriever(instance, this.containerDataRetrieverProvider.get());
    }

    /**
     * Writes the field directly, so deJankUtils in FreeGridWorkspacePot cannot be private and must
     * be visible within this package. The same holds for the four setters below. A null argument
     * is stored as is, with no check.
     */
    public static void injectDeJankUtils(FreeGridWorkspacePot instance, DeJankUtils deJankUtils) {
        instance.deJankUtils = deJankUtils;
    }

    public static void injectPageReorder(FreeGridWorkspacePot instance, PageReorder pageReorder) {
        instance.pageReorder = pageReorder;
    }

    public static void injectHoneyWindowController(FreeGridWorkspacePot instance, HoneyWindowController honeyWindowController) {
        instance.honeyWindowController = honeyWindowController;
    }

    public static void injectLocatedAppBouncing(FreeGridWorkspacePot instance, LocatedAppBouncing locatedAppBouncing) {
        instance.locatedAppBouncing = locatedAppBouncing;
    }

    /**
     * This is the last field injectMembers sets. A caller wiring a pot by hand must call all five
     * of these setters plus the shared ones to match what injectMembers does.
     */
    public static void injectContainerDataRetriever(FreeGridWorkspacePot instance, ContainerDataRetriever containerDataRetriever) {
        instance.containerDataRetriever = containerDataRetriever;
    }
}
