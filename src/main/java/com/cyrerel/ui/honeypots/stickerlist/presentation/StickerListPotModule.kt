package com.cyrerel.ui.honeypots.stickerlist.presentation

import com.cyrerel.sdk.Honey
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
abstract class StickerListPotModule {
    /**
     * Contributes StickerListPot to the multibound map of Honey implementations.
     */
    @Binds
    @IntoMap
    abstract fun binds(honey: StickerListPot) : Honey
}
