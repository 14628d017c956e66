/*
 * Dagger binding that supplies TemplateSpanManagerImpl wherever a TemplateSpanManager is injected.
 */
package com.cyrerel.ui.common.widget

import com.cyrerel.common.interfaces.widget.TemplateSpanManager

import dagger.Binds
import dagger.Module

@Module
abstract class TemplateSpanManagerModule {

    @Binds
    abstract fun binds(
        templateSpanManager: TemplateSpanManagerImpl
    ): TemplateSpanManager

}
