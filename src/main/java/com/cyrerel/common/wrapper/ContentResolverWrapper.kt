/*
 * Wraps a handful of ContentResolver operations so each one runs through catchException, which
 * calls the platform resolver, returns its result unchanged on success, and on any throwable logs
 * the class plus every stack frame and rethrows it wrapped. The wrapper chosen is decided by the
 * shared flag LauncherExceptionResult.contentResolverExceptionResult.error: true gives
 * CallerNotifyException, false gives UncaughtNotifyException.
 */
package com.cyrerel.common.wrapper

import android.content.Context
import android.database.ContentObserver
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import com.cyrerel.common.exceptionhandler.CallerNotifyException
import com.cyrerel.common.exceptionhandler.LauncherExceptionResult
import com.cyrerel.common.exceptionhandler.UncaughtNotifyException
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import java.io.InputStream
import java.io.OutputStream

object ContentResolverWrapper : LogTag {
    override val TAG = "ContentResolverWrapper"

    // Logs the failure with its stack trace, then rethrows it as the configured notify exception
    @Throws(CallerNotifyException::class, UncaughtNotifyException::class)
    private inline fun <T> catchException(errorLog: String, fallback: T, func: () -> T): T =
        runCatching {
            // Because runCatching catches Throwable, Errors as well as Exceptions thrown by the
            // resolver reach the failure branch.
            func()
        }.onFailure { e ->
            errorInfo("$errorLog: ${e::class.java}${addStackTrace(e)}")
            // The flag is read at each failure rather than cached, so changing it at runtime
            // affects the next failed call.
            if (LauncherExceptionResult.contentResolverExceptionResult.error) {
                throw CallerNotifyException(e)
            }
            throw UncaughtNotifyException(e)
        }.getOrDefault(fallback)

    private fun addStackTrace(e: Throwable): String {
        var exceptionMessage = ""
        // add the stack trace to the message
        for (i in e.stackTrace.indices) {
            exceptionMessage += " ${e.stackTrace[i]}"
        }
        return exceptionMessage
    }

    /**
     * Passes a null result from the provider straight through to the caller.
     */
    @Throws(CallerNotifyException::class, UncaughtNotifyException::class)
    fun call(context: Context, uri: Uri, method: String, arg: String?, extras: Bundle?): Bundle? =
        catchException("call() occur exception", fallback = null) {
            context.contentResolver.call(uri, method, arg, extras)
        }

    /**
     * Same as the Uri overload but addresses the provider by authority string.
     */
    @Throws(CallerNotifyException::class, UncaughtNotifyException::class)
    fun call(
        context: Context,
        authority: String,
        method: String,
        arg: String?,
        extras: Bundle?
    ): Bundle? =
        catchException("call() occur exception", fallback = null) {
            context.contentResolver.call(authority, method, arg, extras)
        }

    /**
     * On success the caller owns the returned stream and must close it.
     */
    @Throws(CallerNotifyException::class, UncaughtNotifyException::class)
    fun openInputStream(context: Context, uri: Uri): InputStream? =
        catchException("openInputStream() occur exception", fallback = null) {
            context.contentResolver.openInputStream(uri)
        }

    /**
     * On success the caller owns the returned stream and must close it.
     */
    @Throws(CallerNotifyException::class, UncaughtNotifyException::class)
    fun openOutputStream(context: Context, uri: Uri): OutputStream? =
        catchException("openOutputStream() occur exception", fallback = null) {
            context.contentResolver.openOutputStream(uri)
        }

    @Throws(CallerNotifyException::class, UncaughtNotifyException::class)
    fun notifyChange(
        context: Context,
        uri: Uri,
        observer: ContentObserver? = null,
    ) {
        // Unit is given as the fallback so the generic T resolves to Unit for this call.
        catchException("notifyChange() occur exception", fallback = Unit) {
            context.contentResolver.notifyChange(uri, observer)
        }
    }

    /**
     * The nullable parameters default to null, so query(context, uri) asks for all columns and
     * rows in provider order; the caller must close the returned Cursor.
     */
    @Throws(CallerNotifyException::class, UncaughtNotifyException::class)
    fun query(
        context: Context,
        uri: Uri,
        projection: Array<String>? = null,
        selection: String? = null,
        selectionArgs: Array<String>? = null,
        sortOrder: String? = null
    ): Cursor? =
        catchException("query() occur exception", fallback = null) {
            context.contentResolver.query(uri, projection, selection, selectionArgs, sortOrder)
        }
}
