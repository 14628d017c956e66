/*
 * Animator listener that acts only when the remove animation ends, telling the view model to end
 * it. A cancelled animation still gets here, because Android calls onAnimationEnd after
 * onAnimationCancel.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

final class RemoveAnimationEndListener : android.animation.Animator.AnimatorListener {
  private val adapter: FreeGridFastRecyclerViewAdapter

  constructor(adapter: FreeGridFastRecyclerViewAdapter) {
    this.adapter = adapter
  }

  override public fun onAnimationEnd(animator: android.animation.Animator) {
    adapter.viewModel.endRemoveAnimation()
  }

  override public fun onAnimationCancel(animator: android.animation.Animator) {}
  override public fun onAnimationRepeat(animator: android.animation.Animator) {}
  override public fun onAnimationStart(animator: android.animation.Animator) {}
}
