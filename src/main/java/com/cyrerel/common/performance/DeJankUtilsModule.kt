/*
 * Dagger module that supplies DeJankUtilsImpl wherever DeJankUtils is injected.
 */
package com.cyrerel.common.performance

import com.cyrerel.common.interfaces.performance.DeJankUtils
import dagger.Binds
import dagger.Module

@Module
abstract class DeJankUtilsModule {
    @Binds
    abstract fun binds(deJankUtilsImpl: DeJankUtilsImpl): DeJankUtils
}
