/*
 * Binds ResizableFrameHolderImpl so that anything requesting ResizableFrameHolder receives this
 * scoped implementation.
 */
package com.cyrerel.ui.common.widget

import com.cyrerel.common.interfaces.ResizableFrameHolder
import dagger.Binds
import dagger.Module

@Module
abstract class ResizableFrameHolderModule {
    @Binds
    abstract fun binds(resizableFrameHolder: ResizableFrameHolderImpl): ResizableFrameHolder
}
