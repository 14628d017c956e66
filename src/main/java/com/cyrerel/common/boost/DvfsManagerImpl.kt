/*
 * Implements DvfsManager with three SemDvfsManagerWrapper boosters, one each for home gestures,
 * app launch and page swipes, plus CustomFrequencyManager for the gesture hint. Gesture acquire
 * and release run as coroutines in the injected scope on transitionDispatcher. App launch and
 * page-swipe calls run directly on the caller's thread. Page-swipe boosting is throttled by the
 * boostStart timestamp.
 */
package com.cyrerel.common.boost

import android.content.Context
import android.content.Intent
import com.cyrerel.common.interfaces.DvfsManager
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.wrapper.SemDvfsManagerWrapper
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Singleton
class DvfsManagerImpl @Inject constructor(
    @ApplicationContext context: Context,
    private val scope: CoroutineScope,
    private val transitionDispatcher: CoroutineDispatcher,
) : DvfsManager, LogTag {
    override val TAG: String = "DvfsManager"

    /**
     * Filled by field injection after construction. Reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var customFrequencyManager: CustomFrequencyManager
    private val gestureBooster = SemDvfsManagerWrapper(context,
        CYREREL_GESTURE_BOOSTER, GESTURE_TIMEOUT_MS)
    private val appLaunchBooster = SemDvfsManagerWrapper(
        context,
        APP_LAUNCH_BOOSTER,
        APP_LAUNCH_TIMEOUT_MS
    )
    private val fastRecyclerViewBooster = SemDvfsManagerWrapper(
        context,
        FAST_RECYCLERVIEW_BOOSTER,
        FAST_RECYCLERVIEW_BASE_FREQ
    )
    /**
     * This is a wall-clock millisecond timestamp of the last page-swipe acquire, and 0 means no
     * boost is active.
     */
    private var boostStart = 0L

    override fun boostHomeGesture() {
        info("HOME_GESTURE_BOOSTER acquire")
        // The booster is acquired before the hint is enabled. Release below reverses this order,
        // turning the hint off first.
        scope.launch(transitionDispatcher) {
            gestureBooster.acquire()
            customFrequencyManager.enableGpisHint(true)
        }
    }

    override fun releaseHomeGesture() {
        info("HOME_GESTURE_BOOSTER release")
        scope.launch(transitionDispatcher) {
            customFrequencyManager.enableGpisHint(false)
            gestureBooster.release()
        }
    }

    override fun boostAppLaunch(intent: Intent) {
        info("acquireAppLaunch")
        // The target name comes from the explicit component's package, or else from the intent's
        // package. If neither is set, it is an empty string.
        appLaunchBooster.acquire(intent.component?.packageName ?: intent.`package` ?: "")
    }

    override fun boostPageSwipe() {
        // boostStart starts at 0, so the first call sees the full epoch time, far above 10000 ms,
        // and acquires. Later calls within 10 s of that acquire are skipped.
        val takenTime = System.currentTimeMillis() - boostStart
        if (takenTime > FAST_RECYCLERVIEW_TIMEOUT_MS) {
            info("boostPageSwipe takenTime: $takenTime")
            fastRecyclerViewBooster.acquire(FAST_RECYCLERVIEW_TIMEOUT_MS)
            boostStart = System.currentTimeMillis()
        }
    }

    override fun releasePageSwipe() {
        val takenTime = System.currentTimeMillis() - boostStart
        // Release happens only within 10 s of the last acquire. Resetting boostStart to 0 lets the
        // next boostPageSwipe acquire at once. After 10 s, no release call is made here.
        if (takenTime < FAST_RECYCLERVIEW_TIMEOUT_MS) {
            info("releasePageSwipe takenTime: $takenTime")
            fastRecyclerViewBooster.release()
            boostStart = 0
        }
    }

    companion object {
        private const val CYREREL_GESTURE_BOOSTER = "RECENTS_GESTURE_BOOSTER"
        private const val GESTURE_TIMEOUT_MS = 7000
        private const val APP_LAUNCH_BOOSTER = "APP_LAUNCH"
        private const val APP_LAUNCH_TIMEOUT_MS = 18
        private const val FAST_RECYCLERVIEW_BOOSTER = "LAUNCHER_TOUCH"
        private const val FAST_RECYCLERVIEW_TIMEOUT_MS = 10 * 1000
        private const val FAST_RECYCLERVIEW_BASE_FREQ = 12
    }
}
