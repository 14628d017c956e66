/*
 * Declares the coordinator that registers HoneyScreens, looks them up by name, and moves between
 * HoneyState values. It does this directly through gotoScreen or with animation through
 * gotoScreenWithAnimation. It exposes the current screen name, the previous state, transition
 * flags, and a high-priority screen name that is set and later consumed. It also offers a set of
 * mode queries, and many of them return false by default. StateChangeInfo pairs a from state and a
 * to state with the ValueAnimator that drives the change.
 */
package com.cyrerel.sdk

import android.animation.ValueAnimator
import android.view.View
import com.cyrerel.sdk.transition.CloseTarget
import com.cyrerel.sdk.transition.ContentsAnimation

interface HoneyScreenManager : ContentsAnimation {
    val currentHoneyScreen: HoneyScreen.Name
    val animatingTargetView : View? get() = null
    var previousState: HoneyState
    val screenStackIsEmpty: Boolean

    var isDexAppsOpen: Boolean
    var willGoToWidgetList: Boolean

    fun registerScreen(screen: HoneyScreen)
    fun unRegisterScreen(screen: HoneyScreen)
    fun getScreen(name: HoneyScreen.Name): HoneyScreen?
    var isOnStateTransition: Boolean
    fun isState(honeyState: HoneyState): Boolean {
        return false
    }
    fun isFinalStateTo(state: HoneyState): Boolean
    fun setHighPriorityScreenName(honeyScreen: HoneyScreen.Name)
    fun consumeHighPriorityScreenName(): HoneyScreen.Name

    /**
     * Defaults are progress 0, not ongoing, forward, positive direction, a duration of 400 ms and
     * a velocity of -1 (DEFAULT_VELOCITY).
     */
    fun gotoScreenWithAnimation(
        honeyState: HoneyState,
        progress: Float = 0f,
        ongoing: Boolean = false,
        forward: Boolean = true,
        cancelOpen: Boolean = false,
        cancelOngoing: Boolean = false,
        isPositiveDirection: Boolean = true,
        duration: Long = DEFAULT_DURATION_MS,
        velocity: Float = DEFAULT_VELOCITY)

    fun gotoScreen(honeyState: HoneyState)

    fun setCloseFloatingTaskbar(action: (String) -> Unit)
    fun endOnGoingAnimation()
    fun resetState()
    fun isOnGoingAnimationRunning(): Boolean
    /**
     * By default no close target is found, so the result is null.
     */
    fun findCloseAnimationTarget(key: CloseTarget.Key): CloseTarget.Value? { return null }

    fun supportRippleAnimationState(): Boolean
    fun isEditHomescreen(): Boolean { return false }
    fun isDragHomescreen(): Boolean {return false }
    fun isNormalHomescreen(): Boolean { return false }
    fun isOpenFolderMode(): Boolean
    fun isHomeGridRegardlessCurrentScreen(): Boolean { return false }
    fun isSearchable(): Boolean
    fun isAddWidgetState(): Boolean { return false }
    fun isFolderMode(): Boolean
    fun isFreeGridEditState(): Boolean { return false }
    fun isFreeEditMode(): Boolean { return false }
    fun isOtherScreenReferenceMode() : Boolean { return false }

    var settingsValue: Boolean

    fun isAppClosing(): Boolean

    fun stopAppClosing()

    fun isStickerState(): Boolean { return false }

    /**
     * toState, reversed and cancelled are var, so they can be updated after creation. fromState
     * and animator stay fixed.
     */
    data class StateChangeInfo(val fromState: HoneyState, var toState: HoneyState,
                               val animator: ValueAnimator, var reversed: Boolean = false,
                               var cancelled: Boolean = false)

    companion object {
        const val DEFAULT_VELOCITY = -1f
        /**
         * This is private, so code outside this interface gets the 400 ms default only by leaving
         * out duration.
         */
        private const val DEFAULT_DURATION_MS = 400L
        const val SCREEN_TRANSITION_DURATION_MS = 300L
        const val SCREEN_TRANSITION_VELOCITY = 1f
    }
}
