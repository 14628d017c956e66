/*
 * Keeps one shared LauncherExceptionResultData per launcher feature (content resolver, package
 * manager, external resources, widget, home-up) in a process-wide singleton. Each setter
 * overwrites the feature's error flag with the latest value but appends its message, so the
 * message list grows across calls and is never cleared here. Getters hand back the same live
 * instance, so callers see later updates and can change its list.
 */
package com.cyrerel.common.exceptionhandler

import com.cyrerel.common.log.LogTag
import com.cyrerel.sdk.annotations.EnabledSince

/**
 * Collects the results of exceptions that occur in the launcher, grouped by feature.
 */

object LauncherExceptionResult : LogTag {
    override val TAG: String = javaClass.simpleName

    /**
     * These three are internal, so code in the same module can read them directly as well as
     * through the getters; the other two are reachable only through their accessors.
     */
    internal val contentResolverExceptionResult = LauncherExceptionResultData()
    internal val packageManagerExceptionResult = LauncherExceptionResultData()
    internal val externalResourcesExceptionResult = LauncherExceptionResultData()
    private val widgetExceptionResult = LauncherExceptionResultData()
    private val homeUpExceptionResult = LauncherExceptionResultData()

    /**
     * For example, calling with true and then false leaves error false, while message holds both
     * strings in call order.
     */
    fun setContentResolverExceptionResult(result: Boolean, message: String) {
        contentResolverExceptionResult.error = result
        contentResolverExceptionResult.message.add(message)
    }

    fun getContentResolverExceptionResult(): LauncherExceptionResultData {
        return contentResolverExceptionResult
    }

    fun setPackageManagerExceptionResult(result: Boolean, message: String) {
        packageManagerExceptionResult.error = result
        packageManagerExceptionResult.message.add(message)
    }

    fun getPackageManagerExceptionResult(): LauncherExceptionResultData {
        return packageManagerExceptionResult
    }

    fun setExternalResourcesExceptionResult(result: Boolean, message: String) {
        externalResourcesExceptionResult.error = result
        externalResourcesExceptionResult.message.add(message)
    }

    fun getExternalResourcesExceptionResult(): LauncherExceptionResultData {
        return externalResourcesExceptionResult
    }

    fun setWidgetExceptionResult(result: Boolean, message: String) {
        widgetExceptionResult.error = result
        widgetExceptionResult.message.add(message)
    }

    fun getWidgetExceptionResult(): LauncherExceptionResultData {
        return widgetExceptionResult
    }

    @EnabledSince(targetSdkVersion = 4)
    fun setHomeUpExceptionResult(result: Boolean, message: String) {
        homeUpExceptionResult.error = result
        homeUpExceptionResult.message.add(message)
    }

    @EnabledSince(targetSdkVersion = 4)
    fun getHomeUpExceptionResult(): LauncherExceptionResultData {
        return homeUpExceptionResult
    }
}
