/*
 * Dagger module binding the singleton SlimStyle as LayoutStyle under the RecentsSlimStyle
 * qualifier.
 */
package com.cyrerel.ui.common.syreVelLayout

import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
abstract class SlimStyleModule {

    @Singleton
    @Binds
    @RecentsSlimStyle
    abstract fun bindSlimStyle(slimStyle: SlimStyle): LayoutStyle
}
