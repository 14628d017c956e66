/*
 * Adds FreeGridSharedViewModel to the String-keyed Dagger map of ViewModel bindings, using its
 * fully qualified class name, written out as text, as the key.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@Module
public abstract class FreeGridSharedViewModel_HiltModules {
    @Binds
    @IntoMap
    @StringKey("com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridSharedViewModel")
    public abstract ViewModel binds(FreeGridSharedViewModel freeGridSharedViewModel);
}
