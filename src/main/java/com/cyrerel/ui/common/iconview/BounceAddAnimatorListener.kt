/*
 * Animator listener adapter that overrides nothing, so every animation event is ignored.
 */
package com.cyrerel.ui.common.iconview

import android.animation.AnimatorListenerAdapter

@Suppress("RestrictedApi")
class BounceAddAnimatorListener internal constructor() : AnimatorListenerAdapter() {

}
