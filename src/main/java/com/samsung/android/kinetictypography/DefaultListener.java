/*
 * Lets one subclass act as either a view Animation listener or an Animator listener while
 * overriding only the callbacks it needs; because the class is package-private, it can be extended
 * only within this package.
 */
package com.samsung.android.kinetictypography;

import android.animation.Animator;
import android.view.animation.Animation;

/** Listens to both view animations and animators; every event does nothing unless overridden. */
class DefaultListener implements Animation.AnimationListener, Animator.AnimatorListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
    }

    /**
     * The Animator side also has onAnimationCancel, which has no Animation counterpart.
     */
    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
