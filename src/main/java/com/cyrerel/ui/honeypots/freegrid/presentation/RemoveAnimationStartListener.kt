/*
 * Animator listener that tells the view model the remove animation has started. It pairs with
 * RemoveAnimationEndListener, which closes the same cycle, and it ignores the end, cancel and
 * repeat callbacks.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

final class RemoveAnimationStartListener : android.animation.Animator.AnimatorListener {
  private val adapter: FreeGridFastRecyclerViewAdapter

  constructor(adapter: FreeGridFastRecyclerViewAdapter) {
    this.adapter = adapter
  }

  override public fun onAnimationStart(animator: android.animation.Animator) {
    adapter.viewModel.startRemoveAnimation()
  }

  override public fun onAnimationCancel(animator: android.animation.Animator) {}
  override public fun onAnimationEnd(animator: android.animation.Animator) {}
  override public fun onAnimationRepeat(animator: android.animation.Animator) {}
}
