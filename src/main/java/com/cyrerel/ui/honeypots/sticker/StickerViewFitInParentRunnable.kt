/*
 * Runnable that only invokes the optional end callback, if one was given.
 */
package com.cyrerel.ui.honeypots.sticker

internal class StickerViewFitInParentRunnable(private val endCallback: (() -> Unit)?) : Runnable {

    override fun run() {
        endCallback?.invoke()
    }

}
