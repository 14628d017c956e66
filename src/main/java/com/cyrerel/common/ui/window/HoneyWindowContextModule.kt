package com.cyrerel.common.ui.window

import android.content.Context
import dagger.Module
import dagger.Provides

@Module
object HoneyWindowContextModule {
    /**
     * Uses the same window type value as AlignedPanelWindow's layout params.
     */
    @Provides
    fun provideWindowContext(
        context: Context
    ): Context = context.createWindowContext(2008, null)
}
