/*
 * Supplies DeJankUtilsImpl objects that need no dependencies. All callers of create() share one
 * factory, yet get() constructs a new object each time.
 */
package com.cyrerel.common.performance;

import dagger.internal.Factory;

public final class DeJankUtilsImpl_Factory implements Factory<DeJankUtilsImpl> {
  @Override
  public DeJankUtilsImpl get() {
    return newInstance();
  }

  public static DeJankUtilsImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DeJankUtilsImpl newInstance() {
    return new DeJankUtilsImpl();
  }

  /**
   * The JVM initializes INSTANCE once, when create() first touches this class.
   */
  private static final class InstanceHolder {
    private static final DeJankUtilsImpl_Factory INSTANCE = new DeJankUtilsImpl_Factory();
  }
}
