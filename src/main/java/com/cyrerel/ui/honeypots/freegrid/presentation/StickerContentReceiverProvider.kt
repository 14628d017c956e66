/*
 * Builds a new StickerContentReceiver on each call, bound to the layout's view scope, its parent's
 * screen manager and the FreeGridItemEdit state.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import android.content.Context
import com.cyrerel.common.utils.viewScope
import com.cyrerel.sdk.HomeScreen
import com.cyrerel.ui.common.StickerContentReceiver

internal class StickerContentReceiverProvider(
    private val context: Context,
    private val layout: FreeGridCellLayout,
) : () -> StickerContentReceiver {
    override fun invoke(): StickerContentReceiver {
        // Nothing is cached here, so two calls yield two separate receivers.
        return StickerContentReceiver(
            context,
            layout.viewScope,
            layout.parentHoney.honeyScreenManager,
            HomeScreen.FreeGridItemEdit
        )
    }
}
