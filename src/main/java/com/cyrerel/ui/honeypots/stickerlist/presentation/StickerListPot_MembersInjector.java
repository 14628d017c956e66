/*
 * Fills the injectable members of a StickerListPot that already exists, and never constructs one
 * itself. A caller obtains an instance through create(), which stores one Provider per dependency,
 * and then calls injectMembers() on each object to be filled. The setters come from
 * HoneyUIComponent_MembersInjector and HoneyPot_MembersInjector, in the same order
 * StickerListPot_Factory.get() uses right after constructing. Unlike the factory, no Context
 * provider is held, because the Context is only a constructor argument.
 */
package com.cyrerel.ui.honeypots.stickerlist.presentation;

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

public final class StickerListPot_MembersInjector implements MembersInjector<StickerListPot> {
  /**
   * Consumed by HoneyUIComponent_MembersInjector, unlike the fields below it, which all go to
   * HoneyPot_MembersInjector.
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
   * Given to the instance as the Provider itself rather than a resolved Lifecycle, so when and
   * whether a Lifecycle is fetched is left to StickerListPot.
   */
  private final Provider<Lifecycle> uiLifecycleProvider;

  private final Provider<HoneyGeneratedComponentManager<CyreRelComponent>> honeyGeneratedComponentManagerProvider;

  /**
   * Only stores the providers; no dependency is resolved until injectMembers is called.
   */
  public StickerListPot_MembersInjector(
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
   * Returns the MembersInjector interface rather than this class, so callers rely only on
   * injectMembers; the arguments are forwarded in the same order as the constructor takes them.
   */
  public static MembersInjector<StickerListPot> create(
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
    return new StickerListPot_MembersInjector(spaceViewModelStoreOwnerProvider, viewModelFactoryProvider, honeyInfoProvider, honeyDataProvider, honeyFactoryProvider, honeyScreenManagerProvider, backgroundManagerProvider, cyreRelInfoProvider, honeyPotScopeProvider, accessibilityUtilsProvider, uiLifecycleProvider, honeyGeneratedComponentManagerProvider);
  }

  /**
   * Each call resolves the providers again, so injecting twice into one instance overwrites every
   * field with whatever the providers return at that moment, and each of several instances gets
   * its own lookups.
   */
  @Override
  public void injectMembers(StickerListPot instance) {
    // Adding a member to StickerListPot means extending this sequence and the one in
    // StickerListPot_Factory.get() in step, or the two ways of obtaining the object will differ.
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
    // After this last setter returns, every member that StickerListPot_Factory.get() would set has
    // been set here as well.
    HoneyPot_MembersInjector.injectHoneyGeneratedComponentManager(instance, honeyGeneratedComponentManagerProvider.get());
  }
}
