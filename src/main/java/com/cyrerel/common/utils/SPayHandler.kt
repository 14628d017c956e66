/*
 * Scoped contract holding paused and default-page flags, plus two update calls.
 */
package com.cyrerel.common.utils

import com.cyrerel.common.di.CyreRelScoped

@CyreRelScoped
interface SPayHandler {
    var paused: Boolean
    var isCurrentDefaultPage: Boolean
    fun updateSpayHandler()
    fun updateSpayHandler(show: Boolean, isLauncherPackage: Boolean = false)
}
