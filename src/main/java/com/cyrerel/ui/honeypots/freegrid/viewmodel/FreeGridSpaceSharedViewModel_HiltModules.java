/*
 * Contributes FreeGridSpaceSharedViewModel to the String-keyed Dagger ViewModel map. The key is a
 * literal copy of the class name and does not follow renames.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@Module
public abstract class FreeGridSpaceSharedViewModel_HiltModules {
    @Binds
    @IntoMap
    @StringKey("com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridSpaceSharedViewModel")
    public abstract ViewModel binds(FreeGridSpaceSharedViewModel freeGridSpaceSharedViewModel);
}
