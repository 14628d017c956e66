/*
 * Dagger module that binds IconViewCreatorImpl wherever an IconViewCreator is injected.
 */
package com.cyrerel.ui.common.iconview

import com.cyrerel.common.iconview.IconViewCreator

import dagger.Binds
import dagger.Module

@Module
abstract class IconViewCreatorModule {
    @Binds
    abstract fun bindIconViewCreator(impl: IconViewCreatorImpl): IconViewCreator
}
