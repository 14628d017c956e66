/*
 * Supplies StickerListEventOperator objects to Dagger; the single shared factory returned by
 * create() builds a new, uncached operator on each get().
 */
package com.cyrerel.ui.honeypots.stickerlist.viewmodel;

import dagger.internal.Factory;

public final class StickerListEventOperator_Factory implements Factory<StickerListEventOperator> {
  @Override
  public StickerListEventOperator get() {
    return newInstance();
  }

  public static StickerListEventOperator_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static StickerListEventOperator newInstance() {
    return new StickerListEventOperator();
  }

  /**
   * The nested holder delays creating the shared factory until create() first loads this class.
   */
  private static final class InstanceHolder {
    private static final StickerListEventOperator_Factory INSTANCE = new StickerListEventOperator_Factory();
  }
}
