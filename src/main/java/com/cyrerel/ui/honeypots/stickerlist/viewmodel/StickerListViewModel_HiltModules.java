/*
 * Registers StickerListViewModel in a Dagger map of ViewModel bindings, keyed by the class's fully
 * qualified name string.
 */
package com.cyrerel.ui.honeypots.stickerlist.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public abstract class StickerListViewModel_HiltModules {
  @Binds
  @IntoMap
  @StringKey("com.cyrerel.ui.honeypots.stickerlist.viewmodel.StickerListViewModel")
  public abstract ViewModel binds(StickerListViewModel vm);
}
