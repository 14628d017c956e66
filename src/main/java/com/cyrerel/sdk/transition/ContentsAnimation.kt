/*
 * Declares the contract for fading and animating on-screen contents during transitions. An
 * implementation receives each request either as a bundled AnimationParams or as a Type paired
 * with a caller-supplied ValueAnimator.
 */
package com.cyrerel.sdk.transition

import android.animation.ValueAnimator
import com.cyrerel.sdk.HoneyState
import com.cyrerel.sdk.source.entity.ItemTouchEvent

interface ContentsAnimation {
    /**
     * Only type must be given; every other field defaults to zero, false or null.
     */
    data class AnimationParams(
        val type: Type,
        val progress: Float = 0f,
        val end: Boolean = false,
        val needCloseAlphaAnim: Boolean = false,
        val byGesture: Boolean = false,
        val touchOngoing: Boolean = false,
        val itemTouchEvent: ItemTouchEvent? = null
    )

    enum class Type {
        AppLaunch, AppClose, QuickSwitch, RecentCancelClose, GestureHint,
    }

    fun setContentsAlpha(state: HoneyState, alpha: Float)

    /**
     * @param isAnim true : animation, false : no animation.
     */
    fun updateBackground(
        state: HoneyState,
        isAnim: Boolean = false,
    )

    fun playContentsAnimation(params: AnimationParams)

    fun playAppOpenCloseAnimation(
        type: Type,
        animator: ValueAnimator,
        byGesture: Boolean = false,
        itemTouchEvent: ItemTouchEvent? = null,
    )
}
