/*
 * Dagger module that binds StackedWidgetPot into the Honey multibinding map under the
 * STACKEDWIDGET type key, so it is found by type.
 */
package com.cyrerel.ui.honeypots.stackedwidget.presentation

import com.cyrerel.common.di.qualifier.HoneyTypeKey
import com.cyrerel.sdk.Honey
import com.cyrerel.sdk.HoneyType
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
abstract class StackedWidgetPotModule {
    @Binds
    @IntoMap
    @HoneyTypeKey(HoneyType.STACKEDWIDGET)
    abstract fun binds(honey: StackedWidgetPot): Honey
}
