/*
 * Supplies OMCConfigOperator objects, which need no dependencies. create() returns one shared
 * factory held in a nested class.
 */
package com.cyrerel.common.omc;

import dagger.internal.Factory;

public final class OMCConfigOperator_Factory implements Factory<OMCConfigOperator> {
  @Override
  public OMCConfigOperator get() {
    return newInstance();
  }

  public static OMCConfigOperator_Factory create() {
    // The holder class loads on first use, so INSTANCE is built once without explicit locking.
    return InstanceHolder.INSTANCE;
  }

  public static OMCConfigOperator newInstance() {
    return new OMCConfigOperator();
  }

  private static final class InstanceHolder {
    private static final OMCConfigOperator_Factory INSTANCE = new OMCConfigOperator_Factory();
  }
}
