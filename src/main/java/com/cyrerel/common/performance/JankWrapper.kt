/*
 * Measures jank for named user journeys by passing begin, end and cancel calls to
 * InteractionJankMonitorWrapper, keyed by each CUJ's integer type. It keeps the most recently
 * begun journey in currentCuj. addCujInstrumentation ties one measurement to an Animator's
 * lifecycle. The same listeners start and stop binder call monitoring. For any tag except gesture,
 * they call prepare on the app transition await object at start and proceed when the animation
 * pauses or ends.
 */
package com.cyrerel.common.performance

import android.animation.Animator
import android.view.View
import androidx.core.animation.doOnCancel
import androidx.core.animation.doOnEnd
import androidx.core.animation.doOnPause
import androidx.core.animation.doOnStart
import com.android.systemui.shared.system.InteractionJankMonitorWrapper
import com.cyrerel.common.context.homeAppContext
import com.cyrerel.common.data.performance.DeJankRunnable
import com.cyrerel.common.di.SingletonEntryPoint
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.debug
import com.cyrerel.common.reflection.CujReflection
import com.cyrerel.sdk.Honey
import dagger.hilt.EntryPoints

object JankWrapper : LogTag {
    override val TAG = "JankWrapper"

    const val CUJ_TAG_GESTURE = "gesture"
    const val CUJ_TAG_SYSTEM_KEY = "systemkey"

    private const val APP_CLOSE_TIME_OUT_MS = 800L

    /**
     * Holds CLOSE_ALL_APPS_SWIPE until the first begin. Every begin overload overwrites it, and
     * both end and cancel reset it to INVALID_ID whichever journey they are given.
     */
    var currentCuj: CUJ = CUJ.CLOSE_ALL_APPS_SWIPE

    fun begin(honey: Honey, cuj: CUJ) {
        debug("begin = $cuj")
        currentCuj = cuj
        InteractionJankMonitorWrapper.begin(honey.view, cuj.type)
    }

    fun begin(view: View, cuj: CUJ) {
        debug("begin = $cuj")
        currentCuj = cuj
        InteractionJankMonitorWrapper.begin(view, cuj.type)
    }

    /**
     * The timeout goes to the monitor unchanged and is separate from APP_CLOSE_TIME_OUT_MS.
     */
    fun begin(view: View, cuj: CUJ, timeOut: Long) {
        debug("begin = $cuj, timeOut = $timeOut")
        currentCuj = cuj
        InteractionJankMonitorWrapper.begin(view, cuj.type, timeOut)
    }

    fun begin(view: View, cuj: CUJ, tag: String) {
        debug("begin = $cuj, tag = $tag")
        currentCuj = cuj
        InteractionJankMonitorWrapper.begin(view, cuj.type, tag)
    }

    fun end(cuj: CUJ) {
        debug("end = $cuj")
        currentCuj = CUJ.INVALID_ID
        InteractionJankMonitorWrapper.end(cuj.type)
    }

    fun cancel(cuj: CUJ) {
        debug("cancel = $cuj")
        currentCuj = CUJ.INVALID_ID
        InteractionJankMonitorWrapper.cancel(cuj.type)
    }

    /**
     * The tag picks the prepare timeout and the begin overload. An empty tag gives prepare(500)
     * and the two-argument begin. "systemkey" gives prepare(800) and the tagged begin. "gesture"
     * skips prepare but still uses the tagged begin.
     */
    fun addCujInstrumentation(anim: Animator, cuj: CUJ, view: View, tag: String = "") {
        val animationAwait =
            EntryPoints.get(view.context.homeAppContext, SingletonEntryPoint::class.java).appTransitionAnimationAwait
        val deJankUtils =
            EntryPoints.get(view.context.homeAppContext, SingletonEntryPoint::class.java).deJankUtils
        val binderCallUtils =
            EntryPoints.get(view.context.homeAppContext, SingletonEntryPoint::class.java).binderCallUtils


        anim.doOnStart {
            binderCallUtils.startMonitoring(1)
            when (tag) {
                CUJ_TAG_GESTURE -> {
                    //Do nothing
                }

                CUJ_TAG_SYSTEM_KEY -> {
                    animationAwait.prepare(APP_CLOSE_TIME_OUT_MS)
                }

                else -> {
                    animationAwait.prepare(500L)
                }
            }
            // A tag is forwarded only when non-empty, so the default "" never reaches the monitor
            // as a tag.
            if (tag.isEmpty()) {
                begin(view, cuj)
            } else {
                begin(view, cuj, tag)
            }
        }

        // Cancel closes the measurement and binder monitoring but leaves the await object
        // untouched.
        anim.doOnCancel {
            cancel(cuj)
            binderCallUtils.stopMonitoring()
        }

        // A pause ends the measurement as cancelled. For any tag but gesture, it returns the
        // prepare taken at start straight away.
        anim.doOnPause {
            cancel(cuj)
            binderCallUtils.stopMonitoring()
            when (tag) {
                CUJ_TAG_GESTURE -> {
                    //Do nothing
                }

                else -> {
                    animationAwait.proceed()
                }
            }
        }

        // For any tag but gesture, proceed is posted to run after the next view traversal rather
        // than on the final animation frame.
        anim.doOnEnd {
            end(cuj)
            binderCallUtils.stopMonitoring()
            when (tag) {
                CUJ_TAG_GESTURE -> {
                    //Do nothing
                }

                else -> {
                    val runnable = DeJankRunnable(
                        Runnable {
                            animationAwait.proceed()
                        },
                        true,
                        "app transition end"
                    )
                    deJankUtils.postAfterTraversal(runnable)
                }
            }
        }
    }

    /**
     * type is the integer the monitor receives, and INVALID_ID (-1) marks that no journey is
     * active.
     */
    enum class CUJ(val type: Int) {
        INVALID_ID(-1),

        APP_LAUNCH_FROM_ICON(8),
        APP_LAUNCH_FROM_WIDGET(27),
        APP_CLOSE_TO_HOME(9),
        APP_CLOSE_TO_PIP(10),

        OPEN_ALL_APPS(25),
        ALL_APPS_SCROLL(26),
        CLOSE_ALL_APPS_SWIPE(67),
        CLOSE_ALL_APPS_TO_HOME(68),
        CLOSE_ALL_APPS_BACK(89),

        UNLOCK_ENTRANCE_ANIMATION(63),

        TASKBAR_EXPAND(60),
        TASKBAR_COLLAPSE(61),

        APP_LAUNCH_FROM_RECENTS(7),
        RECENTS_SCROLLING(65),
        APP_SWIPE_TO_RECENTS(66),
        QUICK_SWITCH(11),

        SPLIT_SCREEN_ENTER(49),
        SPLIT_SCREEN_EXIT(50),

        PAIR_APP_LAUNCH_FROM_WORKSPACE(91),

        /**
         * This id is read through CujReflection when the enum is initialised, not fixed in source.
         */
        EDGE_OPEN_PANEL(CujReflection.getMCujForOpenEdgePanel()),
    }
}
