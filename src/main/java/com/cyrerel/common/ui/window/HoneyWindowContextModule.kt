/*
 * Supplies a window context of type 2008, the value AlignedPanelWindow also uses for its layout
 * parameters.
 */
package com.cyrerel.common.ui.window

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext

@Module
object HoneyWindowContextModule {
    @Provides
    fun provideWindowContext(
        @ApplicationContext context: Context
    ): Context = context.createWindowContext(2008, null)
}
