package com.samsung.android.app.fentavex.v2.ui.gesture

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View
import com.samsung.android.app.fentavex.R
import kotlin.math.min

/**
 * Animates the view itself. Type 0 pulses its scale; any other type moves it up by translation px.
 * Scale 1f, translation 0 or duration 0 keep it still.
 */
class HomePreview @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Screen width in px minus both paddings on each side, capped at preview_size_max. The view is
     * laid out half this wide and this tall.
     */
    private val screenWidth =
        min(
            resources.configuration.screenWidthDp * (resources.configuration.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT) -
                    resources.getDimensionPixelSize(R.dimen.gesture_tuning_preview_padding) * 2 -
                    resources.getDimensionPixelSize(R.dimen.preference_title_margin_horizontal) * 2,
            resources.getDimensionPixelSize(R.dimen.gesture_tuning_preview_size_max).toFloat()
        )
  private var type = 0
  private var scale = 0.85f

  private var translation = 90
  private var duration = 700

  /**
   * Runs from 1f to scale and back forever. Its start clears any leftover translationY from
   * translation mode.
   */
  private var scaleAnimator =
    ValueAnimator().apply {
      setFloatValues(1f, scale)
      duration = this@HomePreview.duration.toLong()
      repeatMode = ValueAnimator.REVERSE
      repeatCount = ValueAnimator.INFINITE
      addUpdateListener { animation ->
        val state = animation.animatedValue as Float
        this@HomePreview.scaleX = state
        this@HomePreview.scaleY = state
        invalidate()
      }
      addListener(
        object : Animator.AnimatorListener {
          override fun onAnimationStart(animation: Animator) {
            this@HomePreview.translationY = 0f
          }

          override fun onAnimationEnd(animation: Animator) {}

          override fun onAnimationCancel(animation: Animator) {}

          override fun onAnimationRepeat(animation: Animator) {}
        }
      )
    }
  /**
   * Runs from 0 to translation, negated to move up. Its start clears any leftover scale from scale
   * mode.
   */
  private var translationAnimator =
    ValueAnimator().apply {
      setFloatValues(0f, translation.toFloat())
      duration = this@HomePreview.duration.toLong()
      repeatMode = ValueAnimator.REVERSE
      repeatCount = ValueAnimator.INFINITE
      addUpdateListener { animation ->
        val state = animation.animatedValue as Float
        this@HomePreview.translationY = -state
        invalidate()
      }
      addListener(
        object : Animator.AnimatorListener {
          override fun onAnimationStart(animation: Animator) {
            this@HomePreview.scaleX = 1f
            this@HomePreview.scaleY = 1f
          }

          override fun onAnimationEnd(animation: Animator) {}

          override fun onAnimationCancel(animation: Animator) {}

          override fun onAnimationRepeat(animation: Animator) {}
        }
      )
    }

  /** cancel all animations and change animation type to [type] */
  fun changeType(type: Int) {
    // Both animators are cancelled so the previous type stops; only the animator for the new type
    // is restarted.
    this@HomePreview.type = type
    translationAnimator.cancel()
    scaleAnimator.cancel()
    restartAnimation()
  }

  /**
   * update [scale] animator with [scale] and start the animation with [type]. This animator will be
   * restarted
   */
  fun updateScale(scale: Float, type: Int) {
    this.scale = scale
    this.type = type
    restartAnimation()
  }

  /**
   * update [translation] animator and start the animation with [type]. This animator will be
   * restarted
   */
  fun updateTranslation(translation: Int, type: Int) {
    this.translation = translation
    this.type = type
    restartAnimation()
  }

  /** update [duration] of the current animator. The current animator will be restarted */
  fun updateDuration(duration: Int) {
    this.duration = duration
    restartAnimation()
  }

  /** check animation state to determine whether to pause. */
  private fun needToPauseAnimation() {
    if (type == 0) {
      // A flat range or zero duration pauses the animator and puts the view back to rest.
      if (scale == 1f || duration == 0) {
        scaleAnimator.pause()
        this@HomePreview.scaleX = 1f
        this@HomePreview.scaleY = 1f
      }
    } else {
      if (translation == 0 || duration == 0) {
        translationAnimator.pause()
        this@HomePreview.translationY = 0f
      }
    }
  }

  /**
   * Called when the view is attached to a window.
   * - start the animation and adjust size
   * - check pause or not to animation
   */
  override fun onAttachedToWindow() {
    super.onAttachedToWindow()

    // Adjust the size of the preview

    this@HomePreview.layoutParams.run {
      width = (screenWidth / 2).toInt()
      height = screenWidth.toInt()
    }

    with(type) {
      // Only the animator for the current type runs.
      if (this == 0) scaleAnimator.start() else translationAnimator.start()
    }

    needToPauseAnimation()
  }

  /** Called when the view is detached from the window */
  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    scaleAnimator.cancel()
    translationAnimator.cancel()
  }

  /**
   * restart animation with set duration
   * - if type is scale, cancel and restart [scaleAnimator]
   * - else cancel and restart [translationAnimator]
   */
  private fun restartAnimation() {
    if (type == 0) {
      translationAnimator.cancel()
      with(scaleAnimator) {
        // Cancelled first so the new duration and range take effect from the start value.
        cancel()
        this.duration = this@HomePreview.duration.toLong()
        setFloatValues(1f, scale)
        start()
      }
    } else {
      scaleAnimator.cancel()
      with(translationAnimator) {
        cancel()
        this.duration = this@HomePreview.duration.toLong()
        setFloatValues(0f, translation.toFloat())
        start()
      }
    }

    needToPauseAnimation()
  }
}
