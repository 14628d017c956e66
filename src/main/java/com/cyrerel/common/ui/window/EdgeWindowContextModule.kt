/*
 * Dagger provider of a window context of type 2226, created from the application context.
 */
package com.cyrerel.common.ui.window

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext

@Module
object EdgeWindowContextModule {
    @Provides
    fun provideEdgeWindowContext(
        @ApplicationContext context: Context
    ): Context = context.createWindowContext(2226, null)
}
