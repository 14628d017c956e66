/*
 * Builds ValueAnimators for widget resizing, stacked-widget clipping and a drop-in effect. Each
 * factory sets starting view state, such as translation, alpha or clipping, while the animator is
 * being built, not when it starts. Callers should therefore start the returned animator right
 * away. Resize update listeners interpolate layout size, corner radius and a translation that
 * decays to zero. End listeners snap the view to exact final values, so rounding during frames
 * does not carry over.
 */
package com.cyrerel.ui.common.widget

import android.animation.ValueAnimator
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.util.Size
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import androidx.core.animation.doOnEnd
import androidx.core.animation.doOnStart
import com.cyrerel.common.widget.ExpandResult
import com.cyrerel.sdk.source.entity.SpannableStyle
import com.cyrerel.ui.common.blurbackground.BlurBackgroundView

object WidgetAnimatorCreator {
    /**
     * Shared by both resize animators; the curve starts fast and eases out.
     */
    private val RESIZE_ANIM_INTERPOLATOR = PathInterpolator(0.2f, 0f, 0f, 1f)
    private const val RESIZE_ANIM_DURATION_MS = 200L

    private const val DROP_ANIM_DURATION_MS = 500L
    /**
     * A factor of 3 keeps the output near zero for most of the run. The fraction 0.5 yields 0.5^6
     * ≈ 0.016.
     */
    private val DROP_ANIM_INTERPOLATOR = AccelerateInterpolator(3f)
    private const val DROP_ANIM_INIT_ALPHA = 0.5f

    /**
     * Resizes a widget host view from its previous expand result to a new one. Size, corner
     * radius, position offset and scale are animated together.
     */
    fun getResizeAnimator(
        honeyAppWidgetHostView: HoneyAppWidgetHostView,
        prevSpan: Point,
        targetSpan: Point,
        prevResult: ExpandResult?,
        result: ExpandResult,
        margin: Rect,
        deltaDirection: Point,
        freeGridScale: Float = 1f,
    ): ValueAnimator {
        // With no previous result, the view's current measured size is used. The ratio falls back
        // to the target ratio, so ratioDiff becomes 0 and scale holds steady.
        val prevWidth = prevResult?.width ?: honeyAppWidgetHostView.measuredWidth
        val prevHeight = prevResult?.height ?: honeyAppWidgetHostView.measuredHeight
        val prevRatio = prevResult?.ratio ?: result.ratio
        val widthDiff = result.width - prevWidth
        val heightDiff = result.height - prevHeight
        val ratioDiff = result.ratio - prevRatio
        // Moving axes use the target ratio, not 1. With deltaDirection (1,0), ratio 0.8 and
        // widthDiff 100, the start translation is (80,0), or (-80,0) in RTL.
        val deltaVector = PointF(
            if (deltaDirection.x == 0) 0f else result.ratio,
            if (deltaDirection.y == 0) 0f else result.ratio
        )

        val prevRoundedCornerType =
            RoundedCornerEnforcement.getRoundedCornerTypeWithoutLeaf(prevSpan, honeyAppWidgetHostView.isStandardized)
        val targetRoundedCornerType =
            RoundedCornerEnforcement.getRoundedCornerTypeWithoutLeaf(targetSpan, honeyAppWidgetHostView.isStandardized)
        // The previous radius is taken at the previous height and the target radius at the new
        // height. Only their difference is interpolated per frame.
        val prevRoundedRadius = RoundedCornerEnforcement.getRoundedCorner(honeyAppWidgetHostView.context, prevRoundedCornerType, prevHeight)
        val diffRoundedRadius = RoundedCornerEnforcement.getRoundedCorner(
            context = honeyAppWidgetHostView.context,
            cornerType = targetRoundedCornerType,
            layoutHeight = result.height
        ) - prevRoundedRadius

        // X is negated in RTL so the offset mirrors the horizontal growth direction.
        val translationDiffVector = deltaVector.run {
            PointF(
                if (isRtl(honeyAppWidgetHostView)) x * -1 * widthDiff else x * widthDiff,
                y * heightDiff
            )
        }

        return ValueAnimator().apply {
            duration = RESIZE_ANIM_DURATION_MS
            setFloatValues(0f, 1f)
            interpolator = RESIZE_ANIM_INTERPOLATOR

            // This is applied immediately, not in doOnStart. The view sits offset from the moment
            // the animator is built.
            honeyAppWidgetHostView.translationX = translationDiffVector.x * freeGridScale
            honeyAppWidgetHostView.translationY = translationDiffVector.y * freeGridScale

            addUpdateListener {
                honeyAppWidgetHostView.realTimeRadiusForResizing = prevRoundedRadius + (diffRoundedRadius * (it.animatedValue as Float))
                // toInt truncates each frame's delta; doOnEnd sets the exact final width and
                // height. With widthDiff 100 at fraction 0.5, the width is prev+50 and the offset
                // is half the start translation.
                val newWidth = prevWidth + (widthDiff * (it.animatedValue as Float)).toInt()
                val newHeight = prevHeight + (heightDiff * (it.animatedValue as Float)).toInt()
                val moveX = translationDiffVector.x * (1 - it.animatedValue as Float)
                val moveY = translationDiffVector.y * (1 - it.animatedValue as Float)
                val currentRatio = prevRatio + ratioDiff * (it.animatedValue as Float)

                // Fresh LayoutParams are assigned every frame, so the margins must be reapplied
                // each time.
                honeyAppWidgetHostView.layoutParams = FrameLayout.LayoutParams(newWidth, newHeight).apply {
                    setMargins(margin.left, margin.top, margin.right, margin.bottom)
                }
                honeyAppWidgetHostView.translationX = moveX * freeGridScale
                honeyAppWidgetHostView.translationY = moveY * freeGridScale
                honeyAppWidgetHostView.scaleX = currentRatio * freeGridScale
                honeyAppWidgetHostView.scaleY = currentRatio * freeGridScale
            }

            doOnStart {
                honeyAppWidgetHostView.realTimeRadiusForResizing = prevRoundedRadius
            }

            // Clearing the radius to null ends the per-frame override. The expand result is then
            // applied before the final layout and zero translation are set.
            doOnEnd {
                honeyAppWidgetHostView.realTimeRadiusForResizing = null
                honeyAppWidgetHostView.setWidgetExpandResult(result, freeGridScale)
                honeyAppWidgetHostView.layoutParams = FrameLayout.LayoutParams(
                    result.width, result.height
                ).apply {
                    setMargins(margin.left, margin.top, margin.right, margin.bottom)
                }
                honeyAppWidgetHostView.translationX = 0f
                honeyAppWidgetHostView.translationY = 0f
            }
        }
    }

    /**
     * Background variant: the corner type always uses the standardized flag. No ratio or scale is
     * involved.
     */
    fun getResizeAnimator(
        background: BlurBackgroundView,
        prevSpan: Point ,
        targetSpan: Point,
        prevSpannableSize: Size?,
        newStyle: SpannableStyle,
        margin: Rect,
        deltaDirection: Point,

    ): ValueAnimator {
        val prevWidth = prevSpannableSize?.width ?: background.measuredWidth
        val prevHeight = prevSpannableSize?.height ?: background.measuredHeight
        val widthDiff = newStyle.size.width - prevWidth
        val heightDiff = newStyle.size.height - prevHeight
        // Each moving axis is 1, so the start translation equals the full size difference on that
        // axis.
        val deltaVector = Point(
            if (deltaDirection.x == 0) 0 else 1,
            if (deltaDirection.y == 0) 0 else 1
        )
        val translationDiffVector = deltaVector.run {
            PointF(
                if (isRtl(background)) x.toFloat() * -1 * widthDiff else x.toFloat() * widthDiff,
                y.toFloat() * heightDiff
            )
        }

        val prevRoundedCornerType =
            RoundedCornerEnforcement.getRoundedCornerTypeWithoutLeaf(prevSpan, true)
        val targetRoundedCornerType =
            RoundedCornerEnforcement.getRoundedCornerTypeWithoutLeaf(targetSpan, true)
        val prevRoundedRadius =
            RoundedCornerEnforcement.getRoundedCorner(background.context, prevRoundedCornerType, prevHeight)
        val diffRoundedRadius = RoundedCornerEnforcement.getRoundedCorner(
            context = background.context,
            cornerType = targetRoundedCornerType,
            layoutHeight = newStyle.size.height
        ) - prevRoundedRadius

        return ValueAnimator().apply {
            duration = RESIZE_ANIM_DURATION_MS
            setFloatValues(0f, 1f)
            interpolator = RESIZE_ANIM_INTERPOLATOR

            // Set immediately, as in the host-view variant.
            background.translationX = translationDiffVector.x
            background.translationY = translationDiffVector.y

            addUpdateListener {
                // animatedValue is read from the animator itself, which is the same value as
                // it.animatedValue.
                background.realTimeRadiusForResizing = prevRoundedRadius + (diffRoundedRadius * (animatedValue as Float))
                val newWidth = prevWidth + (widthDiff * (it.animatedValue as Float)).toInt()
                val newHeight = prevHeight + (heightDiff * (it.animatedValue as Float)).toInt()
                val moveX = translationDiffVector.x * (1 - it.animatedValue as Float)
                val moveY = translationDiffVector.y * (1 - it.animatedValue as Float)

                background.layoutParams = FrameLayout.LayoutParams(newWidth, newHeight).apply {
                    setMargins(margin.left, margin.top, margin.right, margin.bottom)
                }
                background.translationX = moveX
                background.translationY = moveY
            }

            doOnStart {
                background.realTimeRadiusForResizing = prevRoundedRadius
            }

            // Final size comes straight from newStyle, which undoes any truncation from the
            // frames.
            doOnEnd {
                background.realTimeRadiusForResizing = null
                background.layoutParams = FrameLayout.LayoutParams(
                    newStyle.size.width, newStyle.size.height
                ).apply {
                    setMargins(margin.left, margin.top, margin.right, margin.bottom)
                }
                background.translationX = 0f
                background.translationY = 0f
            }
        }
    }

    /**
     * The animator runs from 0 to 0, so it only times the resize duration. Children may draw
     * outside the container's outline and bounds until it ends.
     */
    fun getStackedWidgetClipAnimator(
        container: ViewGroup,
        endCallback: (() -> Unit)?
    ): ValueAnimator {
        return ValueAnimator.ofFloat(0f, 0f).apply {
            duration = RESIZE_ANIM_DURATION_MS

            // Clipping is turned off as soon as the animator is created. It is restored only in
            // doOnEnd, so a never-started animator leaves it off.
            container.clipToOutline = false
            container.clipChildren = false

            doOnEnd {
                container.clipToOutline = true
                container.clipChildren = true
                // Runs after clipping is restored, so the callback sees the clipped container.
                endCallback?.invoke()
            }
        }
    }

    /**
     * Fades the view in from half alpha while it grows from zero scale. Both follow the
     * accelerating curve, so most of the change comes near the end.
     */
    fun getDropAnimator(targetView: View, endCallback: (() -> Unit)? = null): ValueAnimator {
        return ValueAnimator.ofFloat(0f, 1f).apply {
            duration = DROP_ANIM_DURATION_MS
            interpolator = DROP_ANIM_INTERPOLATOR

            // Only alpha is preset; scale stays unchanged until the first update frame sets it to
            // 0.
            targetView.alpha = DROP_ANIM_INIT_ALPHA

            addUpdateListener {
                // Alpha maps 0..1 onto 0.5..1. The interpolated value 0.016 gives about 0.508.
                targetView.alpha = DROP_ANIM_INIT_ALPHA + (1 - DROP_ANIM_INIT_ALPHA) * (it.animatedValue as Float)
                targetView.scaleX = it.animatedValue as Float
                targetView.scaleY = it.animatedValue as Float
            }

            // Forces exact end values in case the last frame fell short of 1.
            doOnEnd {
                targetView.alpha = 1f
                targetView.scaleX = 1f
                targetView.scaleY = 1f

                endCallback?.invoke()
            }
        }
    }

    /**
     * Reads the direction from the resources' configuration, not from the view's own
     * layoutDirection.
     */
    private fun isRtl(view: View): Boolean {
        return view.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
    }
}
