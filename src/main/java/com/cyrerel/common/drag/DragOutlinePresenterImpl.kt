package com.cyrerel.common.drag

import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import com.cyrerel.common.interfaces.drag.DragOutlinePresenter
import com.cyrerel.common.utils.ExtensionFloat.comp

/**
 * The default implementation of the DragOutlinePresenter interface.
 *
 * This class provides functionality to show, hide, clear, and animate the drag outline for a given bitmap.
 * The drag outline is drawn centered at the given point and can have a fade-in,fade-out animation effect depending on the animated parameters of show and hide methods.
 *
 * @property updateCallback A callback function that gets executed when the drag outline is updated.
 * @property outlineBitmap The outline bitmap to draw.
 */
class DragOutlinePresenterImpl(private val updateCallback: () -> Unit,
                               private var outlineBitmap: Bitmap?)
    : DragOutlinePresenter {

    private var bgAlpha = 0f
    private var outlineCenter = Point(0, 0)
    private var outlineRect = Rect(0, 0, 0, 0)
    private var outlinePaint: Paint = Paint()
    private var animator = ValueAnimator()

    /**
     * A non-HARDWARE bitmap is shared with the clone, so clear() on either one recycles it for
     * both. The animator and paint are not copied.
     */
    override fun clone(): DragOutlinePresenterImpl {
        val clone = DragOutlinePresenterImpl(updateCallback,
            outlineBitmap?.let {
                if (it.config == Bitmap.Config.HARDWARE) {
                    it.copy(Bitmap.Config.ARGB_8888, true)
                } else {
                    it
                }
            })
        clone.bgAlpha = bgAlpha
        clone.outlineCenter = outlineCenter
        clone.outlineRect = outlineRect
        return clone
    }

    override fun show(bitmap: Bitmap?, center: Point, animated: Boolean) {
        outlineBitmap = bitmap
        outlineCenter = center
        // Half sizes use integer division, so a 51 px wide bitmap gets a 50 px wide rect and is
        // scaled slightly. A null bitmap gives an empty rect at the centre.
        outlineRect =
            Rect(
                outlineCenter.x - (outlineBitmap?.width?: 0) / 2,
                outlineCenter.y - (outlineBitmap?.height?: 0) / 2,
                outlineCenter.x + (outlineBitmap?.width?: 0) / 2,
                outlineCenter.y + (outlineBitmap?.height?: 0) / 2)
        // The fade starts from the current alpha, so reversing halfway continues smoothly.
        animate(bgAlpha, 1f, animated)
    }

    override fun hide(animated: Boolean) {
        animate(bgAlpha, 0f, animated)
    }

    override fun clear() {
        outlineBitmap?.recycle()
        outlineBitmap = null
    }

    private fun animate(initAlpha: Float, targetAlpha: Float, animated: Boolean) {
        // This is cancelled so two animators never write bgAlpha at the same time.
        if (animator.isRunning) {
            animator.cancel()
        }

        if (!animated) {
            bgAlpha = targetAlpha
            updateCallback()
        } else {
            animator =
                ValueAnimator.ofFloat(0f, 1f).apply {
                    duration = getFadeInOutRemainedPlayTime(initAlpha, targetAlpha)
                    addUpdateListener {
                        bgAlpha =
                            targetAlpha * it.animatedFraction +
                                initAlpha * (it.animatedFraction.comp())
                        updateCallback()
                    }
                    start()
                }
        }
    }

    private fun getFadeInOutRemainedPlayTime(startAlpha: Float, targetAlpha: Float): Long {
        // A full fade lasts 200 ms. A fade-out from 0.5 lasts 100 ms. Any target other than 1 is
        // timed as a fade-out.
        return if (targetAlpha == 1f)
            (200 * startAlpha.comp()).toLong() else (200 * startAlpha).toLong()
    }

    override fun update(canvas: Canvas?) {
        outlineBitmap?.let {
            // Skips drawing after clear(), including a clear() made through a clone that shares
            // the bitmap.
            if (it.isRecycled) return

            outlinePaint.alpha = (bgAlpha * 255).toInt()
            canvas?.drawBitmap(it, null, outlineRect, outlinePaint)
        }
    }

    /**
     * This is true during a fade-out until alpha reaches exactly 0.
     */
    override fun isShown(): Boolean = bgAlpha != 0f
}
