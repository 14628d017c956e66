/*
 * Supplies OMCLayout objects with no dependencies. create() returns the single factory in
 * InstanceHolder, while get() builds a new OMCLayout on each call.
 */
package com.cyrerel.common.omc;

import dagger.internal.Factory;

public final class OMCLayout_Factory implements Factory<OMCLayout> {
  @Override
  public OMCLayout get() {
    return newInstance();
  }

  public static OMCLayout_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static OMCLayout newInstance() {
    return new OMCLayout();
  }

  private static final class InstanceHolder {
    private static final OMCLayout_Factory INSTANCE = new OMCLayout_Factory();
  }
}
