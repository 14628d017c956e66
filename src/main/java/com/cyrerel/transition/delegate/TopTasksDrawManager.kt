/*
 * Keeps one shared RectF that a RectFAnimation drives, and forwards each animation update to
 * whichever updater was registered last through repeatOnUpdate. When a different updater takes
 * over, the previous registrant's onUpdaterChanged callback receives the new one. clear empties
 * both callbacks before skipping the animation to its end.
 */
package com.cyrerel.transition.delegate

import android.graphics.RectF
import com.cyrerel.transition.anim.RectFAnimation

/**
 * A singleton class manages the common animation state of top tasks.
 */
class TopTasksDrawManager private constructor() {

    private val rectf = RectF()
    private var currentUpdater: ((RectF) -> Unit) = {}
    /**
     * Belongs to the registrant of the current updater and is called with the replacing updater.
     */
    private var updaterChangedListener: (((RectF) -> Unit) -> Unit) = {}
    private val anim: RectFAnimation = RectFAnimation(rectf).apply {
        addUpdateListener { currentUpdater(it) }
    }

    companion object {
        val INSTANCE: TopTasksDrawManager by lazy { TopTasksDrawManager() }

        val isRunning: Boolean
            get() = INSTANCE.anim.isRunning()

        fun clear() {
            INSTANCE.currentUpdater = {}
            INSTANCE.updaterChangedListener = {}
            // Callbacks are emptied first, so any update emitted while skipping reaches only the
            // no-op updater.
            INSTANCE.anim.skipToEnd()
        }

        fun repeatOnUpdate(
            updater: (RectF) -> Unit,
            onUpdaterChanged: ((RectF) -> Unit) -> Unit = {}
        ) = INSTANCE.repeatOnUpdate(updater, onUpdaterChanged)

        fun reset(position: RectF) = INSTANCE.reset(position)

        fun animateToFinalPosition(position: RectF) = INSTANCE.animateToFinalPosition(position)

        fun setPosition(position: RectF) = INSTANCE.setPosition(position)

        fun runOnceOnEnd(endCallback: () -> Unit) {
            if (INSTANCE.anim.isRunning()) {
                INSTANCE.anim.addEndListener { endCallback() }
            } else {
                endCallback()
            }
        }

        fun animationSpeed(fast: Boolean) = INSTANCE.anim.animationSpeed(fast)
    }

    private fun repeatOnUpdate(
        updater: (RectF) -> Unit,
        onUpdaterChanged: ((RectF) -> Unit) -> Unit = {},
    ) {
        // Lambdas compare by reference, so re-registering the same instance notifies no one. The
        // old listener must run before being replaced, or the new registrant would be told about
        // itself.
        if (currentUpdater != updater) {
            updaterChangedListener(updater)
            updaterChangedListener = onUpdaterChanged
        }
        currentUpdater = updater
    }

    private fun reset(position: RectF) {
        // Only overwrites the rectangle; the animation target is untouched.
        this.rectf.set(position)
    }

    private fun animateToFinalPosition(position: RectF) {
        anim.animateToFinalPosition(position)
    }

    private fun setPosition(position: RectF) {
        anim.animateToFinalPosition(position)
        // Setting the target and then skipping jumps straight to the position.
        anim.skipToEnd()
    }
}
