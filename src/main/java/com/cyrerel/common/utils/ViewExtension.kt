/*
 * Extension helpers for Android views. viewScope keeps one coroutine scope per view in the
 * view_scope tag. On the next detach it cancels that scope's children and clears the tag, so a
 * later access builds a fresh scope. invokeLayoutFinished launches its timers in that scope, so it
 * waits until layout passes stop. The other helpers forward child edits only to ViewGroups, keep
 * scaleX and scaleY equal, build animators, cap text size under large font scales and print the
 * view tree.
 */
package com.cyrerel.common.utils

import android.animation.ObjectAnimator
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.DimenRes
import com.cyrerel.common.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private const val TAG = "ViewExtension"
/**
 * Value of textSizeResId that tells limitTextSizeToLarge to use the view's current textSize
 * instead of a resource.
 */
private const val UNDEFINED = -1

/**
 * Milliseconds that must pass with no further layout change before invokeLayoutFinished runs its
 * handler.
 */
private const val LAYOUT_FINISH_CHECKING_INTERVAL = 100L
private const val MAX_FONT_SCALE = 1.3f

/**
 * Coroutine scope bound to this view. Its children are cancelled when the view is detached.
 */
val View.viewScope: CoroutineScope
    get() {
        val existing = this.getTag(R.id.view_scope) as? CoroutineScope
        if (existing != null) {
            return existing
        } else {
            // SupervisorJob keeps one failing child from cancelling its siblings, and
            // Main.immediate runs a launch at once when the caller is already on the main thread.
            val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
            this.setTag(R.id.view_scope, scope)
            this.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                }

                override fun onViewDetachedFromWindow(v: View) {
                    // cancel any existing coroutines from the viewScope
                    // and reset tag for the next attached lifecycle.
                    setTag(R.id.view_scope, null)
                    // Only the children are cancelled, so the scope's own job stays active for
                    // anyone still holding this scope.
                    scope.coroutineContext.cancelChildren()
                    removeOnAttachStateChangeListener(this)
                }
            })
            return scope
        }
    }

fun View.clearViewScope() {
    (this.getTag(R.id.view_scope) as? CoroutineScope)?.run {
        // cancel ends the scope's job itself, so a held reference can launch nothing more.
        // Clearing the tag lets the next viewScope access create a new scope.
        cancel()
    }
    this.setTag(R.id.view_scope, null)
}

fun View.repeatOnDetach(
    action: (View) -> Unit
) {
    addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
        }

        override fun onViewDetachedFromWindow(v: View) {
            action.invoke(v)
            // The listener removes itself, so action runs only on the first detach after this
            // call.
            removeOnAttachStateChangeListener(this)
        }
    })
}

/**
 * This and the two helpers below do nothing when the receiver is not a ViewGroup.
 */
fun View.addView(child: View, layoutParams: ViewGroup.LayoutParams) {
    (this as? ViewGroup)?.addView(child, layoutParams)
}

fun View.removeView(child: View) {
    (this as? ViewGroup)?.removeView(child)
}

fun View.removeAllViews() {
    (this as? ViewGroup)?.removeAllViews()
}

fun View.removeFromParent() {
    (parent as? ViewGroup)?.removeView(this)
}

var View.scale: Float
    get() {
        // The getter throws when the axes differ, for example scaleX 1.0 with scaleY 0.5. The
        // setter writes both axes.
        if (this.scaleX != this.scaleY) {
            throw IllegalArgumentException("scaleX != scaleY")
        }
        return this.scaleX
    }
    set(value) {
        this.scaleX = value
        this.scaleY = value
    }

// Call forms of viewScope and scale as callers write them.
@JvmName("viewScopeOf")
fun View.getViewScope(): CoroutineScope = viewScope
@JvmName("viewScopeOfView")
fun getViewScope(view: View): CoroutineScope = view.viewScope
@JvmName("scaleOf")
fun View.getScale(): Float = scale
@JvmName("scaleOfView")
fun getScale(view: View): Float = view.scale
@JvmName("setScaleOf")
fun View.setScale(value: Float) { scale = value }
@JvmName("setScaleOfView")
fun setScale(view: View, value: Float) { view.scale = value }

fun View.animateAlpha(vararg alpha: Float): ObjectAnimator {
    // The vararg values are handed to ObjectAnimator as keyframes, and the animator is returned
    // without being started.
    return ObjectAnimator.ofFloat(this, View.ALPHA, *alpha)
}

fun View.animateTranslationX(translationX: Float): ObjectAnimator {
    return ObjectAnimator.ofFloat(this, View.TRANSLATION_X, translationX)
}

/**
 * It limits this TextView's TextSize in case of large font scale.
 *
 * @param textSizeResId  dimension resource of the textSize. If it is undefined then its own textSize is used.
 */
fun TextView.limitTextSizeToLarge(@DimenRes textSizeResId: Int) {
    val scale = resources.configuration.fontScale
    if (scale <= MAX_FONT_SCALE) {
        return
    }

    val measuredTextSize = if (textSizeResId != UNDEFINED) {
        context.resources.getDimension(textSizeResId)
    } else {
        textSize
    }
    // Dividing by scale removes the font scaling and multiplying by 1.3 applies the cap. For
    // example, a dimension of 40 px at fontScale 2.0 becomes 40 / 2 * 1.3 = 26 px.
    setTextSize(TypedValue.COMPLEX_UNIT_PX, measuredTextSize / scale * MAX_FONT_SCALE)
}

val View.measuredRatio: Float
    get() {
        val height = measuredHeight
        // A zero height, as before the first measure, gives 1 rather than a division by zero.
        if (height == 0) return 1f
        return measuredWidth.toFloat() / height.toFloat()
    }

val ViewGroup.viewHierarchy: String
    get() {
        val sb = StringBuilder(this.toString())

        for (i in 0 until childCount) {
            val viewString = getChildAt(i).let { child ->
                (child as? ViewGroup)?.viewHierarchy?.prependIndent("  ") ?: "  $child"
            }
            sb.append("\n").append(viewString)
        }
        return sb.toString()
    }

fun View.invokeLayoutFinished(
    job: Job? = null,
    handler: () -> Unit,
) {
    addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            // The listener is removed first, so each listener handles exactly one layout pass.
            v.removeOnLayoutChangeListener(this)
            Log.i(TAG, "invokeLayoutFinished")
            // This is a debounce: each pass cancels the pending timer, starts a new one and
            // listens again with it. With passes at 0 and 50 ms, the handler runs once at 150 ms.
            // A pass after the timer has finished sees an inactive job and schedules nothing.
            if (job == null || job.isActive) {
                job?.cancel()
                // The timer runs in viewScope, so a detach before the delay ends cancels it and
                // the handler does not run.
                val timer = viewScope.launch {
                    delay(LAYOUT_FINISH_CHECKING_INTERVAL)
                    Log.i(TAG, "invokeLayoutFinished time elapsed")
                    handler.invoke()
                }
                invokeLayoutFinished(timer, handler)
            }
        }
    })
}
