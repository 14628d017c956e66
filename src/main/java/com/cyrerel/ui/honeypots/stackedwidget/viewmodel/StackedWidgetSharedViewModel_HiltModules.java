/*
 * Registers StackedWidgetSharedViewModel in Dagger's map of ViewModel bindings, keyed by the
 * class's fully qualified name, so a lookup by that string returns this view model.
 */
package com.cyrerel.ui.honeypots.stackedwidget.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@Module
public abstract class StackedWidgetSharedViewModel_HiltModules {
    @Binds
    @IntoMap
    @StringKey("com.cyrerel.ui.honeypots.stackedwidget.viewmodel.StackedWidgetSharedViewModel")
    public abstract ViewModel binds(final StackedWidgetSharedViewModel viewModel);
}
