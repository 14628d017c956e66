/*
 * Content animation and alpha hooks, both no-ops unless overridden.
 */
package com.cyrerel.sdk.transition

interface ContentsHandler {
    fun playContentAnimator(params: ContentsAnimation.AnimationParams) {}
    fun setContentsAlpha(alpha: Float) {}
}
