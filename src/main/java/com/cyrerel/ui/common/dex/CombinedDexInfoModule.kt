/*
 * Binds CombinedDexInfoImpl as the Dagger implementation of CombinedDexInfo.
 */
package com.cyrerel.ui.common.dex

import com.cyrerel.common.interfaces.CombinedDexInfo
import dagger.Binds
import dagger.Module

@Module
abstract class CombinedDexInfoModule {

    @Binds
    abstract fun binds(combinedDexInfoImpl: CombinedDexInfoImpl): CombinedDexInfo
}
