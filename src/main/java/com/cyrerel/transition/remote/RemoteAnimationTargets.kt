/*
 * Keeps the remote animation targets for one transition: build filters the incoming apps by
 * targetMode into apps and keeps the full array as unfilteredApps. The task, component and cookie
 * lookups and firstAppTarget search only the filtered apps, while homeTarget and recentTarget
 * search the unfiltered array, so they also find targets whose mode differs. release frees every
 * leash once, but waits until all registered ReleaseChecks allow it. build must run before apps or
 * targetMode is read.
 */
package com.cyrerel.transition.remote

import android.app.WindowConfiguration.ACTIVITY_TYPE_HOME
import android.app.WindowConfiguration.ACTIVITY_TYPE_RECENTS
import android.content.ComponentName
import android.view.RemoteAnimationTarget
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.sdk.transition.TransitionTargets
import com.cyrerel.transition.utils.TransitionUtils
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.properties.Delegates

/**
 * Wraps an array of [RemoteAnimationTarget], and categorizes them into [apps],
 * [wallpapers] and [nonApps] to make animation preparation convenient.
 */
class RemoteAnimationTargets : TransitionTargets, LogTag {
    override val TAG: String = "RemoteAnimationTargets"
    /**
     * Reading this before build throws UninitializedPropertyAccessException.
     */
    override lateinit var apps : Array<RemoteAnimationTarget>
    override var wallpapers: Array<RemoteAnimationTarget>? = null
    override var nonApps: Array<RemoteAnimationTarget>? = null
    override var leashOverlayTarget: RemoteAnimationTarget? = null
    override var unfilteredApps: Array<RemoteAnimationTarget>? = null

    private var released = false
    private val releaseChecks  = CopyOnWriteArrayList<TransitionTargets.ReleaseCheck>()
    private var hasRecents by Delegates.notNull<Boolean>()
    /**
     * The notNull delegate throws IllegalStateException if read before build sets it.
     */
    override var targetMode by Delegates.notNull<Int>()
    override var isReusable = true

    override fun build(
        apps: Array<RemoteAnimationTarget>?,
        targetMode: Int,
        wallpapers: Array<RemoteAnimationTarget>?,
        nonApps: Array<RemoteAnimationTarget>?
    ): RemoteAnimationTargets {
        val list = ArrayList<RemoteAnimationTarget>()
        // targetMode에 상관없이 recents가 있는지 체크
        var hasRecents = false
        // Null entries are logged and skipped. Only targets whose mode equals targetMode go into
        // the list; for example, an opening and a closing target with targetMode set to opening
        // leave only the opening one in apps.
        apps?.forEach {target ->
            if (target == null) {
                info("target is null")
            } else {
                if (target.mode == targetMode) {
                    list.add(target)
                }
                if (target.windowConfiguration.activityType == ACTIVITY_TYPE_RECENTS) {
                    hasRecents = true
                }
            }
        }

        // unfilteredApps keeps the original array, with every mode, and release frees leashes from
        // it rather than from the filtered apps.
        this.unfilteredApps = apps
        this.apps = list.toTypedArray()
        this.wallpapers = wallpapers
        this.targetMode = targetMode

        this.hasRecents = hasRecents
        this.nonApps = nonApps

        // Returns this so construction can be chained; a second build overwrites every field it
        // sets.
        return this
    }

    /**
     * Returns the first filtered app with a matching taskId, or null.
     */
    override fun findTask(taskId: Int): RemoteAnimationTarget? {
        apps.forEach{
            if (it.taskId == taskId) {
                return it
            }
        }
        return null
    }

    /**
     * A target matches when its top, base or original activity equals the component; a null
     * component returns null at once.
     */
    override fun findTask(component: ComponentName?): RemoteAnimationTarget? {
        if (component == null) return null
        apps.forEach {
            if (it.taskInfo.topActivity == component
                    || it.taskInfo.baseActivity == component
                    || it.taskInfo.origActivity == component) {
                return it
            }
        }
        return null
    }

    override fun findCookie(): Int {
        apps.forEach{
            // Int.MIN_VALUE serves as the no-cookie value, so the first target with any other
            // cookie wins.
            val cookie = with(TransitionUtils) { it.getCookie() }
            if (cookie != Int.MIN_VALUE) {
                return cookie
            }
        }
        return Int.MIN_VALUE
    }

    override fun addReleaseCheck(check: TransitionTargets.ReleaseCheck) {
        releaseChecks.add(check)
    }

    override fun release() {
        // The released flag makes repeated calls, including those from release callbacks, do
        // nothing.
        if (released) {
            return
        }

        // Wait for all checks to be released and then run release again
        for (check in releaseChecks) {
            // One check that cannot release yet registers a callback that calls release again, and
            // the leashes stay alive until then. Each retry checks the whole list from the start.
            if (!check.canRelease) {
                check.addOnSafeToReleaseCallback { release() }
                return
            }
        }
        releaseChecks.clear()

        // The flag is set before the leashes are freed, so a re-entrant call returns early.
        released = true
        release(unfilteredApps)
        release(wallpapers)
        release(nonApps)
        // The overlay leash is freed only while it is still valid.
        leashOverlayTarget?.leash?.run {
            if (isValid) {
                release()
            }
        }
    }

    private fun release(targets: Array<RemoteAnimationTarget>?) {
        targets?.forEach {
            // Both the animation leash and the start leash are freed, each only if present.
            it.leash?.release()
            it.startLeash?.release()
        }
    }

    override val firstAppTarget: RemoteAnimationTarget? get() {
        // First filtered target, or null when no app matched targetMode.
        return if (apps.isNotEmpty()) apps[0] else null
    }

    override val homeTarget: RemoteAnimationTarget? get() {
        // Searches unfiltered apps, so the home target is found even if its mode is not
        // targetMode.
        unfilteredApps?.forEach {
            if (it.windowConfiguration.activityType == ACTIVITY_TYPE_HOME) {
                return it
            }
        }
        return null
    }

    override val recentTarget: RemoteAnimationTarget? get() {
        // Returns the first target of the recents activity type from all apps, regardless of mode.
        unfilteredApps?.forEach {
            if (it.windowConfiguration.activityType == ACTIVITY_TYPE_RECENTS) {
                return it
            }
        }
        return null
    }
}
