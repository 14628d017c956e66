package com.cyrerel.ui.common.syreVelLayout

import dagger.Binds
import dagger.Module
import javax.inject.Singleton

/**
 * Each style module binds LayoutStyle under its own qualifier, so a component can include all six.
 */
@Module
abstract class ListStyleModule {

    @Singleton
    @Binds
    @RecentsListStyle
    abstract fun bindListStyle(liststyle: ListStyle): LayoutStyle
}
