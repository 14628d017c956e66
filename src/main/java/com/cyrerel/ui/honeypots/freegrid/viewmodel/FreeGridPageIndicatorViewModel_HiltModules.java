/*
 * Adds FreeGridPageIndicatorViewModel to a Dagger String-keyed map of ViewModel bindings. The key
 * is the class's fully qualified name as literal text, so it is not updated if the class moves.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@Module
public abstract class FreeGridPageIndicatorViewModel_HiltModules {
    @Binds
    @IntoMap
    @StringKey("com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridPageIndicatorViewModel")
    public abstract ViewModel binds(FreeGridPageIndicatorViewModel freeGridPageIndicatorViewModel);
}
