/*
 * Binds StickerListPot into Dagger's Honey map under HoneyType.STICKERLIST, so that key yields an
 * injected StickerListPot.
 */
package com.cyrerel.ui.honeypots.stickerlist.presentation

import com.cyrerel.common.di.qualifier.HoneyTypeKey
import com.cyrerel.sdk.Honey
import com.cyrerel.sdk.HoneyType
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
abstract class StickerListPotModule {
    @Binds
    @IntoMap
    @HoneyTypeKey(HoneyType.STICKERLIST)
    abstract fun binds(honey: StickerListPot) : Honey
}
