/*
 * Dagger module that supplies QuickOptionUtilImpl wherever QuickOptionUtil is injected.
 */
package com.cyrerel.ui.common.quickoption

import com.cyrerel.common.interfaces.quickoption.QuickOptionUtil

import dagger.Binds
import dagger.Module

@Module
abstract class QuickOptionUtilModule {
    @Binds
    abstract fun binds(impl: QuickOptionUtilImpl): QuickOptionUtil
}
