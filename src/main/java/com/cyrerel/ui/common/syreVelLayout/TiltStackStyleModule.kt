/*
 * Dagger module binding the singleton TiltStackStyle as the LayoutStyle qualified by
 * RecentsTiltStackStyle.
 */
package com.cyrerel.ui.common.syreVelLayout

import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
abstract class TiltStackStyleModule {
    @Binds
    @Singleton
    @RecentsTiltStackStyle
    abstract fun bindTiltStackStyle(stackStyle: TiltStackStyle): LayoutStyle
}
