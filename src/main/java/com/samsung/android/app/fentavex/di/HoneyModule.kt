/*
 * Contributes three honey implementations to the map returned by HoneyComponent.getHoneyMap, keyed
 * by the strings below. Each @Binds only aliases a concrete class to Honey, so Dagger must already
 * know how to build that class.
 */
package com.samsung.android.app.fentavex.di

import com.cyrerel.common.di.HoneyCoroutineModule
import com.cyrerel.sdk.Honey
import com.cyrerel.ui.honeypots.freegrid.presentation.FreeGridWorkspacePot
import com.cyrerel.ui.honeypots.stackedwidget.presentation.StackedWidgetPot
import com.cyrerel.ui.honeypots.stickerlist.presentation.StickerListPot
import dagger.Binds
import dagger.Module
import dagger.hilt.migration.DisableInstallInCheck
import dagger.multibindings.IntoMap
import dagger.multibindings.StringKey

@Module(includes = [HoneyCoroutineModule::class])
@DisableInstallInCheck
interface HoneyModule {

    /**
     * Reusing a key in another entry fails Dagger's graph validation.
     */
    @Binds
    @IntoMap
    @StringKey("workspace")
    fun bindFreeGridWorkspacePot(honey: FreeGridWorkspacePot): Honey

    @Binds
    @IntoMap
    @StringKey("stackedwidget")
    fun bindStackedWidgetPot(honey: StackedWidgetPot): Honey

    @Binds
    @IntoMap
    @StringKey("stickerlist")
    fun bindStickerListPot(honey: StickerListPot): Honey
}
