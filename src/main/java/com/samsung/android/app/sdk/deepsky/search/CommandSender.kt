/*
 * Abstracts what search needs from the system: a main-thread executor, Bundle creation, content
 * observer registration, and sending a named command with a Bundle argument.
 */
package com.samsung.android.app.sdk.deepsky.search

import android.database.ContentObserver
import android.net.Uri
import android.os.Bundle
import java.util.concurrent.Executor

internal interface CommandSender {
    val mainThreadDispatcher: Executor
    fun newBundle(): Bundle
    fun registerContentObserver(uri: Uri, observer: ContentObserver)
    fun sendCommand(command: String, argument: Bundle): Bundle?
    fun unregisterContentObserver(observer: ContentObserver)
}
