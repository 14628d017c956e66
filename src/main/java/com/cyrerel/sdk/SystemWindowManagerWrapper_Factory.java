/*
 * Supplies SystemWindowManagerWrapper objects, which take no dependencies. One shared factory
 * object serves every caller, while each get() builds a new wrapper.
 */
package com.cyrerel.sdk;

import dagger.internal.Factory;

public final class SystemWindowManagerWrapper_Factory implements Factory<SystemWindowManagerWrapper> {
  @Override
  public SystemWindowManagerWrapper get() {
    return newInstance();
  }

  public static SystemWindowManagerWrapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SystemWindowManagerWrapper newInstance() {
    return new SystemWindowManagerWrapper();
  }

  /**
   * JVM class initialisation of this holder creates the shared factory lazily, the first time
   * create() reads INSTANCE.
   */
  private static final class InstanceHolder {
    private static final SystemWindowManagerWrapper_Factory INSTANCE = new SystemWindowManagerWrapper_Factory();
  }
}
