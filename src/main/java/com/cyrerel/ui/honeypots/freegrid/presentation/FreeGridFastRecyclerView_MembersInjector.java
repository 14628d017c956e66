/*
 * Fills six dependency fields of a FreeGridFastRecyclerView through Dagger's MembersInjector
 * contract. Each field has its own Provider, stored at construction; injectMembers calls get() on
 * each provider in turn and writes the result straight into the matching field of the instance.
 * Because the fields are assigned directly rather than through a constructor, the view must be
 * injected before any code reads them.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation;

import com.cyrerel.common.data.CyreRelInfo;
import com.cyrerel.common.interfaces.minusonepage.MinusOnePageUtils;
import com.cyrerel.common.minusonepage.MinusOnePagePolicy;
import com.cyrerel.sdk.HoneyScreenManager;
import com.cyrerel.sdk.HoneySharedData;
import com.cyrerel.ui.common.widget.WidgetSizeUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds the providers only; no dependency is fetched until injectMembers runs.
 */
public final class FreeGridFastRecyclerView_MembersInjector implements MembersInjector<FreeGridFastRecyclerView> {
  private final Provider<HoneyScreenManager> honeyScreenManagerProvider;

  private final Provider<MinusOnePageUtils> minusOnePageUtilsProvider;

  private final Provider<CyreRelInfo> cyreRelInfoProvider;

  private final Provider<MinusOnePagePolicy> minusOnePagePolicyProvider;

  private final Provider<HoneySharedData> honeySharedDataProvider;

  private final Provider<WidgetSizeUtil> widgetSizeUtilProvider;

  public FreeGridFastRecyclerView_MembersInjector(
      Provider<HoneyScreenManager> honeyScreenManagerProvider,
      Provider<MinusOnePageUtils> minusOnePageUtilsProvider,
      Provider<CyreRelInfo> cyreRelInfoProvider,
      Provider<MinusOnePagePolicy> minusOnePagePolicyProvider,
      Provider<HoneySharedData> honeySharedDataProvider,
      Provider<WidgetSizeUtil> widgetSizeUtilProvider) {
    this.honeyScreenManagerProvider = honeyScreenManagerProvider;
    this.minusOnePageUtilsProvider = minusOnePageUtilsProvider;
    this.cyreRelInfoProvider = cyreRelInfoProvider;
    this.minusOnePagePolicyProvider = minusOnePagePolicyProvider;
    this.honeySharedDataProvider = honeySharedDataProvider;
    this.widgetSizeUtilProvider = widgetSizeUtilProvider;
  }

  /**
   * Static factory equal to calling the constructor, with the providers passed in the same order.
   */
  public static MembersInjector<FreeGridFastRecyclerView> create(
      Provider<HoneyScreenManager> honeyScreenManagerProvider,
      Provider<MinusOnePageUtils> minusOnePageUtilsProvider,
      Provider<CyreRelInfo> cyreRelInfoProvider,
      Provider<MinusOnePagePolicy> minusOnePagePolicyProvider,
      Provider<HoneySharedData> honeySharedDataProvider,
      Provider<WidgetSizeUtil> widgetSizeUtilProvider) {
    return new FreeGridFastRecyclerView_MembersInjector(honeyScreenManagerProvider, minusOnePageUtilsProvider, cyreRelInfoProvider, minusOnePagePolicyProvider, honeySharedDataProvider, widgetSizeUtilProvider);
  }

  @Override
  public void injectMembers(FreeGridFastRecyclerView instance) {
    injectHoneyScreenManager(instance, honeyScreenManagerProvider.get());
    injectMinusOnePageUtils(instance, minusOnePageUtilsProvider.get());
    injectCyreRelInfo(instance, cyreRelInfoProvider.get());
    injectMinusOnePagePolicy(instance, minusOnePagePolicyProvider.get());
    injectHoneySharedData(instance, honeySharedDataProvider.get());
    injectWidgetSizeUtil(instance, widgetSizeUtilProvider.get());
  }

  /**
   * Each static inject method writes one field directly, so it can also set a single dependency
   * without the full set of providers.
   */
  public static void injectHoneyScreenManager(FreeGridFastRecyclerView instance,
      HoneyScreenManager honeyScreenManager) {
    instance.honeyScreenManager = honeyScreenManager;
  }

  public static void injectMinusOnePageUtils(FreeGridFastRecyclerView instance,
      MinusOnePageUtils minusOnePageUtils) {
    instance.minusOnePageUtils = minusOnePageUtils;
  }

  public static void injectCyreRelInfo(FreeGridFastRecyclerView instance,
      CyreRelInfo cyreRelInfo) {
    instance.cyreRelInfo = cyreRelInfo;
  }

  public static void injectMinusOnePagePolicy(FreeGridFastRecyclerView instance,
      MinusOnePagePolicy minusOnePagePolicy) {
    instance.minusOnePagePolicy = minusOnePagePolicy;
  }

  public static void injectHoneySharedData(FreeGridFastRecyclerView instance,
      HoneySharedData honeySharedData) {
    instance.honeySharedData = honeySharedData;
  }

  public static void injectWidgetSizeUtil(FreeGridFastRecyclerView instance,
      WidgetSizeUtil widgetSizeUtil) {
    instance.widgetSizeUtil = widgetSizeUtil;
  }
}
