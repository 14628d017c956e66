/*
 * Binds MinusOnePageUtilsImpl as the injected MinusOnePageUtils that MinusOnePagePolicy receives.
 */
package com.cyrerel.common.minusonepage

import com.cyrerel.common.interfaces.minusonepage.MinusOnePageUtils
import dagger.Binds
import dagger.Module

@Module
abstract class MinusOnePageUtilsModule {

    @Binds
    abstract fun binds(minusOnePageUtils: MinusOnePageUtilsImpl): MinusOnePageUtils
}
