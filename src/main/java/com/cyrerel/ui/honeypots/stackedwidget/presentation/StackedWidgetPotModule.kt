package com.cyrerel.ui.honeypots.stackedwidget.presentation

import com.cyrerel.sdk.Honey

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
abstract class StackedWidgetPotModule {
    /**
     * Contributes StackedWidgetPot into the multibound map of Honey implementations.
     */
    @Binds
    @IntoMap
    abstract fun binds(honey: StackedWidgetPot): Honey
}
