/*
 * Builds StickerListPot objects for Dagger by holding one Provider per dependency and resolving
 * them only when get() is called. Each get() constructs a new StickerListPot from a Context and
 * then fills its other dependencies through the static setters of HoneyUIComponent_MembersInjector
 * and HoneyPot_MembersInjector. Construction has to come first, because those setters act on an
 * instance that already exists. The injection sequence is the same as in
 * StickerListPot_MembersInjector.injectMembers, so both paths leave the object in the same state.
 */
package com.cyrerel.ui.honeypots.stickerlist.presentation;

import android.content.Context;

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

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class StickerListPot_Factory implements Factory<StickerListPot> {
  /**
   * The only dependency passed to the StickerListPot constructor; every other provider here feeds
   * a setter after construction.
   */
  private final Provider<Context> contextProvider;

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
   * Handed over unresolved, unlike the others, so StickerListPot receives the Provider itself and
   * any Lifecycle lookup happens when it calls get(), not during construction.
   */
  private final Provider<Lifecycle> uiLifecycleProvider;

  private final Provider<HoneyGeneratedComponentManager<CyreRelComponent>> honeyGeneratedComponentManagerProvider;

  /**
   * Stores the providers without calling them; nothing is resolved until get() runs, so building
   * this factory does not need any dependency to be available yet.
   */
  public StickerListPot_Factory(Provider<Context> contextProvider,
      Provider<HoneyViewModelStoreOwner> spaceViewModelStoreOwnerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<HoneyInfo> honeyInfoProvider, Provider<HoneyData> honeyDataProvider,
      Provider<HoneyFactory> honeyFactoryProvider,
      Provider<HoneyScreenManager> honeyScreenManagerProvider,
      Provider<BackgroundManager> backgroundManagerProvider,
      Provider<CyreRelInfo> cyreRelInfoProvider,
      Provider<CoroutineScope> honeyPotScopeProvider,
      Provider<AccessibilityUtils> accessibilityUtilsProvider,
      Provider<Lifecycle> uiLifecycleProvider,
      Provider<HoneyGeneratedComponentManager<CyreRelComponent>> honeyGeneratedComponentManagerProvider) {
    this.contextProvider = contextProvider;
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
   * Each call resolves every provider except uiLifecycleProvider once and returns a fresh
   * StickerListPot; whether the injected objects are shared between calls depends on how each
   * Provider is bound. The StickerListPot constructor finishes before any setter runs, so code
   * inside it sees none of these fields set.
   */
  @Override
  public StickerListPot get() {
    StickerListPot instance = newInstance(contextProvider.get());
    // The two HoneyUIComponent fields are set first, then the HoneyPot ones; if a provider or
    // setter throws, nothing catches it, so get() fails and the partly filled instance is never
    // returned.
    HoneyUIComponent_MembersInjector.injectSpaceViewModelStoreOwner(instance, spaceViewModelStoreOwnerProvider.get());
    HoneyUIComponent_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    HoneyPot_MembersInjector.injectHoneyInfo(instance, honeyInfoProvider.get());
    HoneyPot_MembersInjector.injectHoneyData(instance, honeyDataProvider.get());
    HoneyPot_MembersInjector.injectHoneyFactory(instance, honeyFactoryProvider.get());
    HoneyPot_MembersInjector.injectHoneyScreenManager(instance, honeyScreenManagerProvider.get());
    HoneyPot_MembersInjector.injectBackgroundManager(instance, backgroundManagerProvider.get());
    HoneyPot_MembersInjector.injectCyreRelInfo(instance, cyreRelInfoProvider.get());
    HoneyPot_MembersInjector.injectHoneyPotScope(instance, honeyPotScopeProvider.get());
    HoneyPot_MembersInjector.injectAccessibilityUtils(instance, accessibilityUtilsProvider.get());
    HoneyPot_MembersInjector.injectUiLifecycleProvider(instance, uiLifecycleProvider);
    HoneyPot_MembersInjector.injectHoneyGeneratedComponentManager(instance, honeyGeneratedComponentManagerProvider.get());
    return instance;
  }

  /**
   * Static entry point whose parameters match the constructor one to one; it only forwards them,
   * so a new dependency must be added here, in the constructor and in get() together.
   */
  public static StickerListPot_Factory create(Provider<Context> contextProvider,
      Provider<HoneyViewModelStoreOwner> spaceViewModelStoreOwnerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<HoneyInfo> honeyInfoProvider, Provider<HoneyData> honeyDataProvider,
      Provider<HoneyFactory> honeyFactoryProvider,
      Provider<HoneyScreenManager> honeyScreenManagerProvider,
      Provider<BackgroundManager> backgroundManagerProvider,
      Provider<CyreRelInfo> cyreRelInfoProvider,
      Provider<CoroutineScope> honeyPotScopeProvider,
      Provider<AccessibilityUtils> accessibilityUtilsProvider,
      Provider<Lifecycle> uiLifecycleProvider,
      Provider<HoneyGeneratedComponentManager<CyreRelComponent>> honeyGeneratedComponentManagerProvider) {
    return new StickerListPot_Factory(contextProvider, spaceViewModelStoreOwnerProvider, viewModelFactoryProvider, honeyInfoProvider, honeyDataProvider, honeyFactoryProvider, honeyScreenManagerProvider, backgroundManagerProvider, cyreRelInfoProvider, honeyPotScopeProvider, accessibilityUtilsProvider, uiLifecycleProvider, honeyGeneratedComponentManagerProvider);
  }

  /**
   * Calls only the constructor, so a StickerListPot obtained here has none of the members that
   * get() sets; they must be injected separately, for example through
   * StickerListPot_MembersInjector.
   */
  public static StickerListPot newInstance(Context context) {
    return new StickerListPot(context);
  }
}
