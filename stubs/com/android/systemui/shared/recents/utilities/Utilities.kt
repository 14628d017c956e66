// Stands in for AOSP SystemUI-shared's recents Utilities: posts a runnable as an asynchronous message at the front
// of a handler's queue.
package com.android.systemui.shared.recents.utilities

import android.os.Handler
import android.os.Message

object Utilities {
    @JvmStatic
    fun postAtFrontOfQueueAsynchronously(handler: Handler, runnable: Runnable) {
        val message = Message.obtain(handler, runnable)
        message.isAsynchronous = true
        handler.sendMessageAtFrontOfQueue(message)
    }
}
