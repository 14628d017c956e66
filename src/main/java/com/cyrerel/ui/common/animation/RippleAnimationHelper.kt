/*
 * Runs a ripple across a group of views by keeping one ViewRippleAnimationHelper per view, each
 * seeded with the same touch point. Helpers build up in a shared list across start and reverse
 * calls and are dropped only by reset, so a new gesture should call reset first or older helpers
 * will be started again alongside the new ones.
 */
package com.cyrerel.ui.common.animation

import android.graphics.Point
import android.view.View
import com.cyrerel.sdk.source.entity.ItemTouchEvent

class RippleAnimationHelper {
    private val animationHelpers = mutableListOf<ViewRippleAnimationHelper>()

    fun reset() {
        animationHelpers.forEach { it.reset() }
        animationHelpers.clear()
    }

    /**
     * The touch coordinates are truncated to whole pixels, so a touch at 12.7 becomes 12.
     */
    fun start(targetViewList: List<View>, event: ItemTouchEvent) {
        targetViewList.forEach {
            animationHelpers.add(
                ViewRippleAnimationHelper(
                    it,
                    Point(event.touch.x.toInt(), event.touch.y.toInt())
                )
            )
        }
        animationHelpers.forEach { it.start() }
    }

    fun stop() {
        animationHelpers.forEach { it.stop() }
    }

    fun reverse(targetViewList: List<View>, event: ItemTouchEvent) {
        // A view that already has a helper reverses with it; a new one would take the displaced
        // translation as its original.
        targetViewList.filter { view -> animationHelpers.none { it.animatedView == view } }.forEach {
            animationHelpers.add(
                ViewRippleAnimationHelper(
                    it,
                    Point(event.touch.x.toInt(), event.touch.y.toInt())
                )
            )
        }
        // Every helper in the list is stopped, including those added by earlier calls.
        animationHelpers.forEach { it.stop() }
    }

}
