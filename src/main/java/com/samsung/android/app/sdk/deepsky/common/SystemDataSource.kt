/*
 * Gathers the platform services the SDK relies on: an executor for main-thread work, Bundle
 * creation, and registering or unregistering content observers on a Uri.
 */
package com.samsung.android.app.sdk.deepsky.common

import android.database.ContentObserver
import android.net.Uri
import android.os.Bundle
import java.util.concurrent.Executor

internal interface SystemDataSource {
    val mainThreadDispatcher: Executor
    fun newBundle(): Bundle
    fun registerContentObserver(uri: Uri, observeDescendants: Boolean, observer: ContentObserver)
    fun unregisterContentObserver(observer: ContentObserver)
}
