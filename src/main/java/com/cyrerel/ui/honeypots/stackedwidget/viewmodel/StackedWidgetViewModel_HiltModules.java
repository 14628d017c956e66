/*
 * Registers StackedWidgetViewModel in Dagger's map of ViewModel bindings, keyed by the class's
 * fully qualified name, so a lookup by that string returns this view model.
 */
package com.cyrerel.ui.honeypots.stackedwidget.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@Module
public abstract class StackedWidgetViewModel_HiltModules {
    @Binds
    @IntoMap
    @StringKey("com.cyrerel.ui.honeypots.stackedwidget.viewmodel.StackedWidgetViewModel")
    public abstract ViewModel binds(final StackedWidgetViewModel viewModel);
}
