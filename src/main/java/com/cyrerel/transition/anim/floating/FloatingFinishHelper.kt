/*
 * Caches reusable transition targets by transition id so a later launch can reuse them, and
 * coordinates finishing a floating transition. addTargets records targets and one package per id,
 * and getSavedTargets looks them up by exact id or by matching component and user, re-keying any
 * match under the launch id. finish raises finishInProgress until the shell transition stops. When
 * a repeated target exists and the app is shown, it also relaunches that task from recents,
 * waiting at most 800ms. finishInner then runs the end runnable, releases targets, clears the
 * caches and resets isAppShow; state lives in plain fields and HashMaps touched from both callers
 * and coroutines.
 */
package com.cyrerel.transition.anim.floating

import android.content.ComponentName
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.UserHandle
import com.android.systemui.shared.launcher.ActivityOptionsCompat
import com.android.systemui.shared.system.ActivityManagerWrapper
import com.cyrerel.common.Rune
import com.cyrerel.common.interfaces.CyreRelUtility
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.reflection.userId
import com.cyrerel.sdk.UserHandleWrapper
import com.cyrerel.sdk.getState
import com.cyrerel.sdk.transition.TransitionTargets
import com.cyrerel.transition.ShellTransitionManager
import com.cyrerel.transition.utils.RunnableList
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first

class FloatingFinishHelper @Inject constructor(
    @ApplicationContext val context: Context,
    val scope: CoroutineScope,
    val dispatcher: CoroutineDispatcher,
    private val spaceUtilityProvider: Provider<CyreRelUtility>
) : LogTag {
    override val TAG = "FloatingFinishHelper"

    private val _finishInProgress = MutableStateFlow(false)
    val finishInProgress = _finishInProgress.asStateFlow()

    /**
     * True only while a relaunch from recents waits for its animation-start callback; the finally
     * block in finish always drops it.
     */
    private val _waitingLaunchSuccess = MutableStateFlow(false)
    val waitingLaunchSuccess = _waitingLaunchSuccess.asStateFlow()

    /**
     * Gates the relaunch in finish, and finishInner resets it, either at once or after the
     * launcher stops showing.
     */
    var isAppShow: Boolean = false
    /**
     * finishInner does its cleanup only while this is non-null and then nulls it, so a second
     * finishInner is a no-op.
     */
    var transitionEndRunnable: Runnable? = null

    /**
     * Set when addTargets meets an id already stored (non-China models) or by
     * forceUpdateLastSameTarget, and cleared when a new id is added or at the end of finishInner.
     */
    private var lastSameTargets: TransitionTargets? = null

    /**
     * A null result makes finishInner reset isAppShow immediately.
     */
    private fun getLauncherShowing(): MutableStateFlow<Boolean>? =
        spaceUtilityProvider.get().getCyreRelManager().honeySharedData.getState("LauncherShowing")

    var targetReleaseRunnableList = RunnableList()
    private val targetsMap: HashMap<Int, TransitionTargets> = HashMap()
    private val targetPackages = ArrayList<String>()

    /**
     * A duplicate id keeps the first targets. For example, addTargets(5, a) then addTargets(5, b)
     * leaves a in the map and sets lastSameTargets to a, not b.
     */
    fun addTargets(transitionId: Int, targets: TransitionTargets) {
        if (transitionId == Int.MIN_VALUE || !targets.isReusable) return
        
        val saved = targetsMap.get(transitionId)
        if (saved != null) {
            if (!Rune.SUPPORT_CHINA_MODEL) {
                this.lastSameTargets = saved
            }
            info("addTargets, already exist, id: $transitionId")
        } else {
            // A new id clears any earlier repeat, so finish will not relaunch a stale task.
            lastSameTargets = null
            targetsMap[transitionId] = targets
            // Only the package of the first app target with a top activity is recorded.
            targets.apps.firstNotNullOfOrNull { target ->
                target.taskInfo?.topActivity?.let { componentName ->
                    targetPackages.add(componentName.packageName)
                }
            }
            info("addTargets, add id: $transitionId")
        }
    }

    /**
     * Covers only packages recorded since the last finishInner cleared the list; a null name finds
     * nothing.
     */
    fun hasAppearedPackage(packageName: String?): Boolean = targetPackages.contains(packageName)

    /**
     * Replaces only entries that already exist, and unknown ids are ignored.
     */
    fun forceUpdateTargetMap(transitionId: Int, targets: TransitionTargets) {
        if (transitionId == Int.MIN_VALUE || !targets.isReusable) return
        
        if (targetsMap.keys.contains(transitionId)) {
            info("forceUpdateTargetMap")
            targetsMap[transitionId] = targets
        }
    }

    fun forceUpdateLastSameTarget(targets: TransitionTargets) {
        info("forceUpdateLastSameTarget")
        lastSameTargets = targets
    }

    fun getSavedTargets(launchId: Int, launchComponent: ComponentName?, userHandle: UserHandle): TransitionTargets? {
        // A null component returns null even when launchId is already cached.
        val componentName = launchComponent ?: return null
        targetsMap[launchId]?.let {
            info("getSavedTargets, same id")
            return it
        }

        var samePackageTargets: Pair<Int, TransitionTargets>? = null
        val userId = UserHandleWrapper.getIdentifier(userHandle)
        // Iteration follows HashMap order, so when several entries match, which one wins is
        // unspecified.
        search@ for ((id, targets) in targetsMap) {
            for (target in targets.apps) {
                val taskInfo = target.taskInfo
                if (taskInfo.userId == userId) {
                    if (taskInfo.baseActivity == componentName
                        || taskInfo.origActivity == componentName
                        || taskInfo.realActivity == componentName
                        || taskInfo.topActivity == componentName) {
                        samePackageTargets = Pair(id, targets)
                        break@search
                    }
                }
            }
        }

        samePackageTargets?.let {
            info("getSavedTargets, found same targets, id: ${it.first}, launchId: $launchId")
            // Re-keying moves the match. For example, targets under id 3 matched for launchId 7
            // move to key 7, so the next lookup with 7 takes the exact-id path.
            targetsMap.remove(it.first)
            targetsMap[launchId] = it.second
        }
        return samePackageTargets?.second
    }

    fun finish() {
        // finishInProgress stays true until the shell transition stops running, then 10ms longer.
        info("finishInProgress: true")
        _finishInProgress.value = true
        // This reset runs independently of the relaunch path below.
        scope.launch(dispatcher) {
            ShellTransitionManager.transitionRunning.first { !it }
            delay(10L)
            info("finishInProgress: false")
            _finishInProgress.value = false
        }
        // Without both a repeated target and a shown app, cleanup runs synchronously on the
        // caller's thread.
        if (lastSameTargets != null && isAppShow) {
            lastSameTargets?.let {
                scope.launch(dispatcher) {
                    val baseIntent = it.firstAppTarget?.taskInfo?.baseIntent
                    info("need launch task: $baseIntent")
                    try {
                        _waitingLaunchSuccess.value = true
                        // The callback passed to makeCustomAnimation clears the flag that first{}
                        // waits on. If there is no firstAppTarget, the block returns at once.
                        withTimeout(800) {
                            val options = ActivityOptionsCompat.makeCustomAnimation(context,
                                0, 0, Runnable {
                                    info("launch success")
                                    _waitingLaunchSuccess.value = false
                                }, Handler(Looper.getMainLooper()))
                            it.firstAppTarget?.let { target ->
                                ActivityManagerWrapper.getInstance().startActivityFromRecents(target.taskId, options)
                                _waitingLaunchSuccess.first { launching -> !launching }
                            }
                        }
                    }
                    catch (e: TimeoutCancellationException) {
                        info("timeout: launch fail")
                    }
                    finally {
                        // Because this runs in finally, cleanup happens after success, timeout or
                        // cancellation alike.
                        info("finishInner")
                        _waitingLaunchSuccess.value = false
                        finishInner()
                    }
                }
            }
        }
        else finishInner()
    }

    private fun finishInner() {
        transitionEndRunnable?.let {
            it.run()
            transitionEndRunnable = null
            targetReleaseRunnableList.executeAllAndClear()
            targetsMap.clear()
            targetPackages.clear()

            // While the launcher is showing, the reset waits up to 500ms for it to stop; either
            // way isAppShow ends false.
            if (isAppShow && getLauncherShowing()?.value == true) {
                scope.launch {
                    try {
                        withTimeout(500) {
                            getLauncherShowing()?.first { showing -> !showing }
                            info("isAppShow reset, when launcher paused")
                            isAppShow = false
                        }
                    }
                    catch (e: TimeoutCancellationException) {
                        info("isAppShow reset, timeout")
                        isAppShow = false
                    }
                }
            }
            else {
                info("isAppShow reset, immediate")
                isAppShow = false
            }

            // Reached only inside the non-null transitionEndRunnable branch, so lastSameTargets
            // survives a finishInner that had no runnable.
            lastSameTargets = null
        }
    }
}
