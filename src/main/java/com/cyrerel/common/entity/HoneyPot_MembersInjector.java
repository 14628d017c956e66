/*
 * Writes dependencies straight into the fields of a HoneyPot, with one static method per field.
 * The component calls these methods with values it has already resolved, so each field must be
 * visible within the package. Because there are only static methods and no instances, the caller
 * chooses which fields to set and in what order.
 */
package com.cyrerel.common.entity;

import androidx.lifecycle.Lifecycle;
import com.cyrerel.common.data.CyreRelInfo;
import com.cyrerel.common.di.CyreRelComponent;
import com.cyrerel.common.di.HoneyGeneratedComponentManager;
import com.cyrerel.common.interfaces.AccessibilityUtils;
import com.cyrerel.sdk.BackgroundManager;
import com.cyrerel.sdk.HoneyData;
import com.cyrerel.sdk.HoneyFactory;
import com.cyrerel.sdk.HoneyInfo;
import com.cyrerel.sdk.HoneyScreenManager;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;

/**
 * Records the UiLifeCycle qualifier used by a binding injected here, so Dagger matches that
 * qualified binding rather than an unqualified binding of the same type.
 */
@QualifierMetadata("com.cyrerel.common.di.qualifier.UiLifeCycle")
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class HoneyPot_MembersInjector {
  // Private so that no instance exists; only the static methods are used.
  private HoneyPot_MembersInjector() {
  }

  @InjectedFieldSignature("com.cyrerel.common.entity.HoneyPot.honeyInfo")
  public static void injectHoneyInfo(HoneyPot instance, HoneyInfo honeyInfo) {
    // Assigns without any check, so a null argument is stored and a repeated call replaces the
    // earlier value.
    instance.honeyInfo = honeyInfo;
  }

  @InjectedFieldSignature("com.cyrerel.common.entity.HoneyPot.honeyData")
  public static void injectHoneyData(HoneyPot instance, HoneyData honeyData) {
    instance.honeyData = honeyData;
  }

  @InjectedFieldSignature("com.cyrerel.common.entity.HoneyPot.honeyFactory")
  public static void injectHoneyFactory(HoneyPot instance, HoneyFactory honeyFactory) {
    instance.honeyFactory = honeyFactory;
  }

  @InjectedFieldSignature("com.cyrerel.common.entity.HoneyPot.honeyScreenManager")
  public static void injectHoneyScreenManager(HoneyPot instance, HoneyScreenManager honeyScreenManager) {
    instance.honeyScreenManager = honeyScreenManager;
  }

  @InjectedFieldSignature("com.cyrerel.common.entity.HoneyPot.backgroundManager")
  public static void injectBackgroundManager(HoneyPot instance, BackgroundManager backgroundManager) {
    instance.backgroundManager = backgroundManager;
  }

  @InjectedFieldSignature("com.cyrerel.common.entity.HoneyPot.cyreRelInfo")
  public static void injectCyreRelInfo(HoneyPot instance, CyreRelInfo cyreRelInfo) {
    instance.cyreRelInfo = cyreRelInfo;
  }

  @InjectedFieldSignature("com.cyrerel.common.entity.HoneyPot.honeyPotScope")
  public static void injectHoneyPotScope(HoneyPot instance, CoroutineScope honeyPotScope) {
    // The scope is stored as given; this injector neither creates nor cancels it.
    instance.honeyPotScope = honeyPotScope;
  }

  @InjectedFieldSignature("com.cyrerel.common.entity.HoneyPot.accessibilityUtils")
  public static void injectAccessibilityUtils(HoneyPot instance, AccessibilityUtils accessibilityUtils) {
    instance.accessibilityUtils = accessibilityUtils;
  }

  @InjectedFieldSignature("com.cyrerel.common.entity.HoneyPot.uiLifecycleProvider")
  public static void injectUiLifecycleProvider(HoneyPot instance, Provider<Lifecycle> uiLifecycleProvider) {
    // Stores a Provider instead of the Lifecycle, so HoneyPot fetches the lifecycle when it needs
    // it rather than at injection time.
    instance.uiLifecycleProvider = uiLifecycleProvider;
  }

  @InjectedFieldSignature("com.cyrerel.common.entity.HoneyPot.honeyGeneratedComponentManager")
  public static void injectHoneyGeneratedComponentManager(HoneyPot instance, HoneyGeneratedComponentManager<CyreRelComponent> honeyGeneratedComponentManager) {
    // Typed by CyreRelComponent, so only a manager for that component type can be injected.
    instance.honeyGeneratedComponentManager = honeyGeneratedComponentManager;
  }
}
