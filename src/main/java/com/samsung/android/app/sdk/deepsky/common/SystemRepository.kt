/*
 * Routes SystemDataSource calls to the platform: observer registration goes through the context's
 * ContentResolver, and main-thread work uses the context's main executor.
 */
package com.samsung.android.app.sdk.deepsky.common

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Bundle

import java.util.concurrent.Executor

internal class SystemRepository(
    private val context: Context
) : SystemDataSource {

    override fun newBundle(): Bundle {
        return Bundle()
    }

    override fun registerContentObserver(
        uri: Uri,
        notifyForDescendants: Boolean,
        observer: ContentObserver
    ) {
        // The observer stays registered until this same instance is passed to
        // unregisterContentObserver.
        context.contentResolver.registerContentObserver(uri, notifyForDescendants, observer)
    }

    override fun unregisterContentObserver(observer: ContentObserver) {
        context.contentResolver.unregisterContentObserver(observer)
    }

    override val mainThreadDispatcher: Executor get() {
        // Context.getMainExecutor requires API level 28.
        return context.mainExecutor
    }
}
