/*
 * Marks each run of an animator as an async trace section named by tag, keyed by the animator's
 * hashCode so runs of different animators stay apart. The listener is returned so callers can
 * remove it later.
 */
package com.cyrerel.common.utils

import android.animation.Animator
import android.os.Trace

fun Animator.addTraceTag(tag: String): Animator.AnimatorListener {
    val listener = object : Animator.AnimatorListener {
        override fun onAnimationEnd(animation: Animator) {
            Trace.endAsyncSection(tag, animation.hashCode())
        }

        override fun onAnimationStart(animation: Animator) {
            Trace.beginAsyncSection(tag, animation.hashCode())
        }

        // Animator calls onAnimationEnd after a cancel, so the section still closes.
        override fun onAnimationCancel(animation: Animator) {
            // no-op
        }

        override fun onAnimationRepeat(animation: Animator) {
            // no-op
        }
    }
    this.addListener(listener)
    return listener
}
