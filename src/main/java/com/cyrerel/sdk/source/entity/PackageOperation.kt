/*
 * A closed set of package events, so a `when` over a PackageOperation can cover every case. Each
 * variant names one package through SinglePackageOperation or several through
 * MultiPackageOperation, and each also carries a user.
 */
package com.cyrerel.sdk.source.entity

import android.content.pm.LauncherActivityInfo
import android.content.pm.ShortcutInfo
import android.os.UserHandle

sealed class PackageOperation {
    /**
     * Only Available and Unavailable let this be null; every other variant requires a non-null
     * user.
     */
    abstract val user: UserHandle?

    class Added(
        override val packageName: String,
        override val user: UserHandle,
        var infoList: List<LauncherActivityInfo>
    ) : PackageOperation(), SinglePackageOperation

    class Changed(
        override val packageName: String,
        override val user: UserHandle,
        var infoList: List<LauncherActivityInfo>
    ) : PackageOperation(), SinglePackageOperation

    class Removed(
        override val packageName: String,
        override val user: UserHandle
    ) : PackageOperation(), SinglePackageOperation

    /**
     * infoList is mutable and starts empty unless supplied, so it can be filled after the event is
     * built.
     */
    class Available(
        override val packageNames: Array<String>?,
        override val user: UserHandle?,
        val replacing: Boolean,
        val reason: String = "",
        var infoList: List<LauncherActivityInfo> = emptyList()
    ) : PackageOperation(), MultiPackageOperation

    class Unavailable(
        override val packageNames: Array<String>?,
        override val user: UserHandle?,
        val replacing: Boolean,
        val reason: String = ""
    ) : PackageOperation(), MultiPackageOperation

    /**
     * One class covers both directions, with isSuspend telling suspend from unsuspend.
     */
    class Suspended(
        override val packageNames: Array<String>,
        override val user: UserHandle,
        val isSuspend: Boolean,
        val reason: String = ""
    ) : PackageOperation(), MultiPackageOperation

    /**
     * Unlike its siblings, user comes last here, so positional calls must follow this order.
     */
    class ShortcutChanged(
        override val packageName: String,
        val shortcuts: List<ShortcutInfo>,
        override val user: UserHandle
    ) : PackageOperation(), SinglePackageOperation
}
