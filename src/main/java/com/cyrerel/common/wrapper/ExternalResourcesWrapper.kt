/*
 * Wraps four Resources lookups, each in its own runCatching chain, so a failed lookup is logged
 * and rethrown in a uniform way. Unlike the content resolver wrapper, only the throwable's
 * toString goes into the log, with no stack frames. The wrapping exception depends on the shared
 * flag LauncherExceptionResult.externalResourcesExceptionResult.error, which is read at the moment
 * of failure: true gives CallerNotifyException, false gives UncaughtNotifyException.
 */
package com.cyrerel.common.wrapper

import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import com.cyrerel.common.exceptionhandler.CallerNotifyException
import com.cyrerel.common.exceptionhandler.LauncherExceptionResult
import com.cyrerel.common.exceptionhandler.UncaughtNotifyException
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo

object ExternalResourcesWrapper : LogTag {
    override val TAG: String = "ExternalResourcesWrapper"

    @Throws(CallerNotifyException::class, UncaughtNotifyException::class)
    fun getDrawable(resources: Resources, id: Int, theme: Resources.Theme? = null): Drawable =
        runCatching {
            // A null theme is passed straight to Resources, which then loads the drawable without
            // theme attributes.
            resources.getDrawable(id, theme)
        }.onFailure { e ->
            errorInfo("getDrawable() occur exception: $e")
            // Each method checks its own copy of this flag test, so a change to the rethrow rule
            // must be made in all four methods.
            if (LauncherExceptionResult.externalResourcesExceptionResult.error) {
                throw CallerNotifyException(e)
            }
            throw UncaughtNotifyException(e)
        }.getOrDefault(ColorDrawable())

    @Throws(CallerNotifyException::class, UncaughtNotifyException::class)
    fun getDrawableForDensity(
        resources: Resources,
        id: Int,
        density: Int,
        theme: Resources.Theme? = null
    ): Drawable? =
        runCatching {
            // Here a successful lookup may return null, and that null is handed back unchanged.
            resources.getDrawableForDensity(id, density, theme)
        }.onFailure { e ->
            errorInfo("getDrawableForDensity() occur exception: $e")
            if (LauncherExceptionResult.externalResourcesExceptionResult.error) {
                throw CallerNotifyException(e)
            }
            throw UncaughtNotifyException(e)
        }.getOrDefault(null)

    @Throws(CallerNotifyException::class, UncaughtNotifyException::class)
    fun getIdentifier(
        resources: Resources,
        name: String,
        defType: String? = null,
        defPackage: String? = null
    ): Int =
        runCatching {
            // A name that does not match any resource makes Resources return 0 without throwing,
            // so callers must treat 0 as "not found".
            resources.getIdentifier(name, defType, defPackage)
        }.onFailure { e ->
            errorInfo("getIdentifier() occur exception: $e")
            if (LauncherExceptionResult.externalResourcesExceptionResult.error) {
                throw CallerNotifyException(e)
            }
            throw UncaughtNotifyException(e)
        }.getOrDefault(0)

    @Throws(CallerNotifyException::class, UncaughtNotifyException::class)
    fun getStringArray(resources: Resources, id: Int): Array<String> =
        runCatching {
            // An id that is valid but not a string array makes Resources throw, and that throw
            // goes through the wrapping path below.
            resources.getStringArray(id)
        }.onFailure { e ->
            errorInfo("getStringArray() occur exception: $e")
            if (LauncherExceptionResult.externalResourcesExceptionResult.error) {
                throw CallerNotifyException(e)
            }
            throw UncaughtNotifyException(e)
        }.getOrDefault(emptyArray())
}
