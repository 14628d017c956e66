/*
 * Dagger module that supplies WidgetBlurManagerImpl wherever a WidgetBlurManager is injected.
 */
package com.cyrerel.common.widget

import com.cyrerel.common.interfaces.widget.WidgetBlurManager
import dagger.Binds
import dagger.Module

@Module
abstract class WidgetBlurManagerModule {
    @Binds
    abstract fun binds(widgetBlurManager: WidgetBlurManagerImpl): WidgetBlurManager
}
