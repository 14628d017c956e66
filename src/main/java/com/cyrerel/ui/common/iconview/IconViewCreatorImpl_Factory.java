/*
 * Supplies IconViewCreatorImpl, which needs no dependencies, so create() hands out one shared
 * factory while every get() still builds a new instance.
 */
package com.cyrerel.ui.common.iconview;

import dagger.internal.Factory;

public final class IconViewCreatorImpl_Factory implements Factory<IconViewCreatorImpl> {
  @Override
  public IconViewCreatorImpl get() {
    return newInstance();
  }

  public static IconViewCreatorImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static IconViewCreatorImpl newInstance() {
    return new IconViewCreatorImpl();
  }

  /**
   * The holder defers building the shared factory until create() first reads INSTANCE.
   */
  private static final class InstanceHolder {
    private static final IconViewCreatorImpl_Factory INSTANCE = new IconViewCreatorImpl_Factory();
  }
}
