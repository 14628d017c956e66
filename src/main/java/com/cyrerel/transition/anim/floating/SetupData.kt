/*
 * Bundles into one immutable value the inputs for a floating transition: a container view,
 * optional source view, drawable, launch details and start bounds, the remote transition targets,
 * mode flags and an optional end callback.
 */
package com.cyrerel.transition.anim.floating

import android.content.Intent
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.UserHandle
import android.view.View
import android.view.ViewGroup
import com.cyrerel.sdk.source.entity.CenterMostTask
import com.cyrerel.sdk.transition.TransitionTargets

/**
 * Only screen, target and remoteTargets have no default, so callers must pass them. Target may
 * still be null. transitionId defaults to Int.MIN_VALUE. As a data class, equals and copy() cover
 * all sixteen properties.
 */
data class SetupData(
    val screen: ViewGroup,
    val target: View?,
    val originalDrawable : Drawable? = null,
    val intent: Intent? = null,
    val user: UserHandle? = null,
    val remoteTargets: TransitionTargets,
    val isForward: Boolean = true,
    val isGestureClosing: Boolean = false,
    val useCurrentDrawable: Boolean = false,
    val startRect: RectF? = null,
    val isOneMore: Boolean = false,
    val isTranslucent: Boolean = false,
    val centerMostInfo: CenterMostTask? = null,
    val initOnly: Boolean = false,
    val transitionId: Int = Int.MIN_VALUE,
    val transitionEndRunnable: Runnable? = null
)
