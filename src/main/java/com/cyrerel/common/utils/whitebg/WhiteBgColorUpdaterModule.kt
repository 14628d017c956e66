/*
 * Makes Dagger supply WhiteBgColorUpdaterImpl wherever WhiteBgColorUpdater is injected.
 */
package com.cyrerel.common.utils.whitebg

import com.cyrerel.common.interfaces.WhiteBgColorUpdater
import dagger.Binds
import dagger.Module

@Module
abstract class WhiteBgColorUpdaterModule {
    @Binds
    abstract fun binds(whiteBgColorUpdater: WhiteBgColorUpdaterImpl): WhiteBgColorUpdater
}
