/*
 * Dagger module that binds DragOutlineProviderImpl as the injected implementation of
 * DragOutlineProvider.
 */
package com.cyrerel.common.drag

import com.cyrerel.common.interfaces.drag.DragOutlineProvider

import dagger.Binds
import dagger.Module

@Module
abstract class DragOutlineProviderModule {
    @Binds
    abstract fun binds(
        dragOutlineProvider: DragOutlineProviderImpl
    ): DragOutlineProvider
}
