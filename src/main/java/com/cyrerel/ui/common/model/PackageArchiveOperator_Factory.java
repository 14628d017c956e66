/*
 * Supplies PackageArchiveOperator<T>, which needs no dependencies. create returns one shared
 * factory kept in InstanceHolder, while get() builds a new operator on every call.
 */
package com.cyrerel.ui.common.model;

import dagger.internal.Factory;

public final class PackageArchiveOperator_Factory<T> implements Factory<PackageArchiveOperator<T>> {
  @Override
  public PackageArchiveOperator<T> get() {
    return newInstance();
  }

  public static <T> PackageArchiveOperator_Factory<T> create() {
    return InstanceHolder.INSTANCE;
  }

  public static <T> PackageArchiveOperator<T> newInstance() {
    return new PackageArchiveOperator<T>();
  }

  private static final class InstanceHolder {
    /**
     * Declared with a raw type so that a single instance can be returned for every T. The holder
     * class defers creation until create first touches it.
     */
    private static final PackageArchiveOperator_Factory INSTANCE = new PackageArchiveOperator_Factory<>();
  }
}
