/*
 * Dagger module whose binding makes each injection of StickerListRepository receive a
 * StickerListRepositoryImpl.
 */
package com.cyrerel.ui.honeypots.stickerlist.data.repository

import com.cyrerel.ui.honeypots.stickerlist.domain.repository.StickerListRepository
import dagger.Binds
import dagger.Module

@Module
interface StickerListRepositoryModule {
    @Binds
    fun bindStickerListRepository(
        stickerListRepositoryImpl: StickerListRepositoryImpl
    ): StickerListRepository
}
