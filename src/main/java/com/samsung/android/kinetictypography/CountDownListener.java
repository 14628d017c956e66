/*
 * Counts down end events from view Animations and Animators alike and passes on to the wrapped
 * listener only the end that brings the shared counter to zero, holding the instance lock around
 * each decrement.
 */
package com.samsung.android.kinetictypography;

import android.animation.Animator;
import android.view.animation.Animation;

/** Forwards the end event to the wrapped listener once {@code count} animations have ended. */
class CountDownListener extends DefaultListener {
    private final DefaultListener listener;
    int count = 0;

    public CountDownListener(DefaultListener listener, int count) {
        this.listener = listener;
        this.count = count;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);
        synchronized (this) {
            // The counter is decremented before the check, so a start of zero or below never
            // matches. Ends after zero drive it negative and are not forwarded again.
            if (--count == 0) {
                listener.onAnimationEnd(animation);
            }
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        synchronized (this) {
            if (--count == 0) {
                listener.onAnimationEnd(animator);
            }
        }
    }
}
