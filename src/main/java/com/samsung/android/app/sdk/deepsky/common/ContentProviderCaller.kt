/*
 * Abstracts content provider calls: a support check, plus command overloads with and without an
 * explicit Uri, each returning an optional Bundle.
 */
package com.samsung.android.app.sdk.deepsky.common

import android.net.Uri
import android.os.Bundle

internal interface ContentProviderCaller {
    fun isContentProviderSupported(): Boolean
    fun sendCommand(command: String, parameterData: Bundle): Bundle?
    fun sendCommand(uri: Uri, command: String, argument: Bundle): Bundle?
}
