/*
 * Single-method logging hook whose priority constants equal the DEBUG, WARN and ERROR values of
 * android.util.Log.
 */
package com.samsung.android.app.sdk.deepsky.search

internal fun interface Logger {
    fun log(priority: Int, message: String?, throwable: Throwable?, vararg args: Any?)

    companion object {
        const val DEBUG = 3
        const val WARN = 5
        const val ERROR = 6
    }
}
