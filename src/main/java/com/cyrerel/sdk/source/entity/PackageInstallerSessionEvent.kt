/*
 * Wraps package installer session changes as sealed event values; most cases carry a sessionId or
 * SessionInfo, while Finished carries a PackageKey.
 */
package com.cyrerel.sdk.source.entity

import android.content.pm.PackageInstaller

sealed class PackageInstallerSessionEvent {
    /**
     * Plain classes, not data classes, so two events compare by identity.
     */
    class Created(val sessionInfo: PackageInstaller.SessionInfo) : PackageInstallerSessionEvent()
    class ActiveChanged(val sessionId: Int, val active: Boolean) : PackageInstallerSessionEvent()
    class ProgressChanged(val sessionId: Int, val progress: Float) : PackageInstallerSessionEvent()
    class BadgingChanged(val sessionInfo: PackageInstaller.SessionInfo) : PackageInstallerSessionEvent()
    class Finished(val packageKey: PackageKey, val success: Boolean) : PackageInstallerSessionEvent()
}
