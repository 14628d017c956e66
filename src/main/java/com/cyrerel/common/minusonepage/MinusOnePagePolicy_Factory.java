/*
 * Supplies MinusOnePagePolicy objects to Dagger from two providers. get() is the only path here
 * that does both steps. newInstance runs only the constructor step, so a caller using it directly
 * must assign MinusOnePageUtils itself.
 */
package com.cyrerel.common.minusonepage;

import com.cyrerel.common.data.CyreRelInfo;
import com.cyrerel.common.interfaces.minusonepage.MinusOnePageUtils;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds MinusOnePagePolicy in two steps: the constructor with CyreRelInfo, then field
 * injection of MinusOnePageUtils.
 */
public final class MinusOnePagePolicy_Factory implements Factory<MinusOnePagePolicy> {
  private final Provider<CyreRelInfo> cyreRelInfoProvider;

  private final Provider<MinusOnePageUtils> minusOnePageUtilsProvider;

  public MinusOnePagePolicy_Factory(Provider<CyreRelInfo> cyreRelInfoProvider,
      Provider<MinusOnePageUtils> minusOnePageUtilsProvider) {
    this.cyreRelInfoProvider = cyreRelInfoProvider;
    this.minusOnePageUtilsProvider = minusOnePageUtilsProvider;
  }

  @Override
  public MinusOnePagePolicy get() {
    MinusOnePagePolicy instance = newInstance(cyreRelInfoProvider.get());
    // Assignment has to follow construction because it writes a field on the finished object. If
    // get() returned before this line, the policy would not have minusOnePageUtils set by this
    // factory.
    MinusOnePagePolicy_MembersInjector.injectMinusOnePageUtils(instance, minusOnePageUtilsProvider.get());
    return instance;
  }

  public static MinusOnePagePolicy_Factory create(
      Provider<CyreRelInfo> cyreRelInfoProvider,
      Provider<MinusOnePageUtils> minusOnePageUtilsProvider) {
    return new MinusOnePagePolicy_Factory(cyreRelInfoProvider, minusOnePageUtilsProvider);
  }

  public static MinusOnePagePolicy newInstance(CyreRelInfo cyreRelInfo) {
    return new MinusOnePagePolicy(cyreRelInfo);
  }
}
