/*
 * Assigns a MinusOnePageUtils into an existing MinusOnePagePolicy. injectMembers does this from
 * the stored provider, and MinusOnePagePolicy_Factory does it after construction through the
 * static method. Both routes end in the same field write.
 */
package com.cyrerel.common.minusonepage;

import com.cyrerel.common.interfaces.minusonepage.MinusOnePageUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MinusOnePagePolicy_MembersInjector implements MembersInjector<MinusOnePagePolicy> {
  private final Provider<MinusOnePageUtils> minusOnePageUtilsProvider;

  public MinusOnePagePolicy_MembersInjector(
      Provider<MinusOnePageUtils> minusOnePageUtilsProvider) {
    this.minusOnePageUtilsProvider = minusOnePageUtilsProvider;
  }

  public static MembersInjector<MinusOnePagePolicy> create(
      Provider<MinusOnePageUtils> minusOnePageUtilsProvider) {
    return new MinusOnePagePolicy_MembersInjector(minusOnePageUtilsProvider);
  }

  @Override
  public void injectMembers(MinusOnePagePolicy instance) {
    injectMinusOnePageUtils(instance, minusOnePageUtilsProvider.get());
  }

  public static void injectMinusOnePageUtils(MinusOnePagePolicy instance,
      MinusOnePageUtils minusOnePageUtils) {
    // This is a direct field write, so the field must be reachable from this package. Any value
    // passed, null included, is stored without a check, and a second call replaces the first
    // value.
    instance.minusOnePageUtils = minusOnePageUtils;
  }
}
