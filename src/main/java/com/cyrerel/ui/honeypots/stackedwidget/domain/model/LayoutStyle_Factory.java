/*
 * Supplies LayoutStyle instances for dependency injection, building each one from a Context and a
 * DeviceType pulled from their providers.
 */
package com.cyrerel.ui.honeypots.stackedwidget.domain.model;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LayoutStyle_Factory implements Factory<LayoutStyle> {
  private final Provider<Context> contextProvider;

  private final Provider<LayoutStyle.DeviceType> deviceTypeProvider;

  public LayoutStyle_Factory(Provider<Context> contextProvider,
      Provider<LayoutStyle.DeviceType> deviceTypeProvider) {
    this.contextProvider = contextProvider;
    this.deviceTypeProvider = deviceTypeProvider;
  }

  @Override
  public LayoutStyle get() {
    // Each call builds a new LayoutStyle; this factory does no caching, so any reuse depends on
    // how the factory is scoped where it is used.
    return newInstance(contextProvider.get(), deviceTypeProvider.get());
  }

  public static LayoutStyle_Factory create(Provider<Context> contextProvider,
      Provider<LayoutStyle.DeviceType> deviceTypeProvider) {
    return new LayoutStyle_Factory(contextProvider, deviceTypeProvider);
  }

  /**
   * Builds a LayoutStyle directly from values already in hand, without going through any provider.
   */
  public static LayoutStyle newInstance(Context context, LayoutStyle.DeviceType deviceType) {
    return new LayoutStyle(context, deviceType);
  }
}
