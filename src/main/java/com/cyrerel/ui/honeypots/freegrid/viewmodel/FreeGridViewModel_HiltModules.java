/*
 * Registers FreeGridViewModel as a ViewModel in a Dagger map, keyed by its fully qualified class
 * name as a string.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public abstract class FreeGridViewModel_HiltModules {
  @Binds
  @IntoMap
  @StringKey("com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel")
  public abstract ViewModel binds(final FreeGridViewModel viewmodel);
}
