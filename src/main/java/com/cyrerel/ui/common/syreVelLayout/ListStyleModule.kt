package com.cyrerel.ui.common.syreVelLayout

import dagger.Binds
import dagger.Module
import javax.inject.Singleton

/**
 * Both this module and SlimStyleModule bind unqualified LayoutStyle, so a component can include
 * only one.
 */
@Module
abstract class ListStyleModule {

    @Singleton
    @Binds
    abstract fun bindListStyle(liststyle: ListStyle): LayoutStyle
}
