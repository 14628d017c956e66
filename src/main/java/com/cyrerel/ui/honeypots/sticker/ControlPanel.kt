/*
 * A floating button bar for one sticker. It fades in and out, and it counter-rotates its icons so
 * they stay upright as the sticker rotates. It moves between top and bottom gravity when its
 * visible area leaves the sticker container's, and it turns raw touches into click or long-press
 * callbacks. show(true) updates the icon rotation and the position before any fade.
 * handleTouchEvent acts only while isShowing. A main-looper handler holds the pending long-press,
 * which is cleared on up or when the touch leaves the container.
 */
package com.cyrerel.ui.honeypots.sticker

import android.graphics.Matrix
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

class ControlPanel (
    val container: View,
    var stickerContainer: StickerContainer,
    private val stickerView: View,
    private val callback: Callback,
) {

    /**
     * Full panel width in pixels. updateUpDownButton shrinks it by one button width for each
     * hidden button.
     */
    private val width by lazy {
        container.context.resources.getDimensionPixelSize(R.dimen.control_panel_width)
    }

    private val remove = container.findViewById<ImageView>(R.id.sticker_control_remove)
    private val up = container.findViewById<ImageView>(R.id.sticker_control_up)
    private val down = container.findViewById<ImageView>(R.id.sticker_control_down)
    private val setting = container.findViewById<ImageView>(R.id.sticker_setting)
    private val flip = container.findViewById<ImageView>(R.id.sticker_flip)
    private val clone = container.findViewById<ImageView>(R.id.sticker_clone)

    /**
     * Order used for counter-rotating icons and counting hidden buttons. Click priority is set
     * separately by the when-chain in handleTouchEvent.
     */
    private val items: List<ImageView> =
        listOf(
            remove,
            flip,
            up,
            down,
            setting,
            clone,
        )

    enum class ItemType {
        REMOVE,
        UP,
        DOWN,
        SETTING,
        FLIP,
        CLONE,
    }

    interface Callback {
        fun onClick(type: ItemType)
        fun onLongPress(type: ItemType)
    }

    companion object {
        private const val LONG_PRESS_THRESHOLD_MS = 500L
        private const val SHOW_ANIMATE_DURATION_MS = 200L
    }

    private val positionMargin by lazy {
        stickerView.resources.getDimensionPixelSize(R.dimen.control_panel_margin)
    }

    /**
     * Holds only the delayed long-press runnable, so removeCallbacksAndMessages(null) cancels
     * exactly that.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Rects reused on every reposition so show() allocates nothing per call.
     */
    private val parentRect = Rect()
    private val panelRect = Rect()
    private val contentRect = Rect()

    /**
     * Records which side toTop/toBottom last applied. It is used to toggle sides while the panel
     * is still clipped, and to return to bottom once there is room.
     */
    private var isTopPosition = false

    var isShowing: Boolean = false
        private set

    private var showAnimator: ViewPropertyAnimator? = null

    /**
     * In frame-only mode four buttons are hidden, leaving only up and down, and the setting icon
     * is not set.
     */
    fun init(
        @DrawableRes settingButtonResourceId: Int,
        isFrameControlOnly: Boolean = false,
    ) {
        if (isFrameControlOnly) {
            flip.visibility = View.GONE
            setting.visibility = View.GONE
            clone.visibility = View.GONE
            remove.visibility = View.GONE
        } else {
            setting.setImageResource(settingButtonResourceId)
        }
    }

    /**
     * The panel is detached first because a View with a parent cannot be added to another
     * ViewGroup. If the new parent is not a ViewGroup, the panel is left detached.
     */
    fun attachSubItems(parent: View) {
        val panelParent = container.parent as? ViewGroup
        panelParent?.removeView(container)

        if (parent is ViewGroup) {
            parent.addView(container, container.layoutParams)
        }
    }

    /**
     * The running fade is cancelled first so a stale animation cannot overwrite the new target
     * alpha. isShowing changes at once, even while the fade is still running.
     */
    fun show(value: Boolean, withAnimation: Boolean = true) {
        showAnimator?.cancel()

        isShowing = value
        if (value) {
            updateRotation()
            repositionIfNeeded()
        }

        // Rotation and position are refreshed even when the alpha is already at its target. Only
        // the fade is skipped.
        if (value && container.alpha == 1F) {
            return
        } else if (!value && container.alpha == 0F) {
            return
        }

        // The fade runs only while the sticker container is idle. Otherwise the alpha jumps
        // straight to the target.
        if (stickerContainer.isIdle && withAnimation) {
            showAnimator = container.animate()
                .alpha(
                    if (!value) 0f else 1f,
                )
                .setDuration(SHOW_ANIMATE_DURATION_MS)
        } else {
            container.alpha = if (!value) 0F else 1F
        }
    }

    /**
     * Assigning the params back to container.layoutParams makes the new gravity and margins take
     * effect on the next layout.
     */
    private fun toBottom(params: FrameLayout.LayoutParams) {
        params.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        params.topMargin = 0
        params.bottomMargin = positionMargin
        isTopPosition = false
        container.layoutParams = params
    }

    private fun toTop(params: FrameLayout.LayoutParams) {
        params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        params.topMargin = positionMargin
        params.bottomMargin = 0
        isTopPosition = true
        container.layoutParams = params
    }

    /**
     * Compares global visible rects. A panel clipped by the container moves to the side the
     * sticker's tilt leaves room for. For example, at 45° with the sticker's left edge past the
     * container's left edge, the panel goes to the top. A rotation of 0, or beyond ±177 degrees,
     * leaves it unchanged in that case.
     */
    private fun repositionIfNeeded() {
        stickerContainer.viewGroup.getGlobalVisibleRect(parentRect)
        container.getGlobalVisibleRect(panelRect)

        val rotation = stickerView.rotation
        val params = container.layoutParams as? FrameLayout.LayoutParams

        if (!parentRect.contains(panelRect)) {
            // deal with if control panel is outside of parent view

            stickerView.getGlobalVisibleRect(contentRect)

            val isContentToLeftOfParent = contentRect.left < parentRect.left


            // Without FrameLayout params gravity cannot be changed, so the panel stays where it
            // is.
            if (params == null) {
                return
            }
            if (contentRect.top > parentRect.top && contentRect.bottom < parentRect.bottom) {
                // Sticker tilted clockwise or counter-clockwise by at least 3 degrees
                if (rotation in 3f..180 - 3f) {
                    if (isContentToLeftOfParent) {
                        toTop(params)
                    } else {
                        toBottom(params)
                    }
                } else if (rotation in -180 + 3f..-3f) {
                    if (isContentToLeftOfParent) {
                        toBottom(params)
                    } else {
                        toTop(params)
                    }
                }
            } else {
                // The sticker pokes out vertically, so the panel simply swaps to the other side.
                if (isTopPosition) {
                    toBottom(params)
                } else {
                    toTop(params)
                }
            }
        } else {
            // deal with if control panel is inside of parent view

            if (isTopPosition) {
                // The panel fits, but it returns to bottom only when the whole sticker is visible
                // inside the container.
                stickerView.getGlobalVisibleRect(contentRect)
                if (parentRect.contains(contentRect) && params != null) {
                    toBottom(params)
                }
            }
        }
    }

    /**
     * All six icons are rotated, including hidden ones, so they are correct when shown again.
     */
    private fun updateRotation() {
        items.forEach { item ->
            updateImageRotation(item)
        }
    }

    /**
     * post() defers the update until the view is attached and has its drawable, and it returns
     * whether the runnable was queued. Example: a sticker at 30° gives each icon a -30° matrix, so
     * the icon appears level. The MATRIX scale type is required for imageMatrix to be used.
     */
    private fun updateImageRotation(imageView: ImageView): Boolean {
        return imageView.post {
            val drawable = imageView.drawable ?: return@post
            val angle = 0f - stickerView.rotation  // Negative the angle to counter-rotate
            val pivotX = drawable.bounds.width() / 2f
            val pivotY = drawable.bounds.width() / 2f
            // Create a matrix for rotating the Drawable
            val rotationMatrix = Matrix()
            rotationMatrix.postRotate(angle, pivotX, pivotY)

            // Apply the rotation matrix to the ImageView's Drawable
            imageView.scaleType = ImageView.ScaleType.MATRIX
            imageView.imageMatrix = rotationMatrix
        }
    }

    private fun isInBounds(
        target: View,
        rawX: Int,
        rawY: Int,
        parent: View? = null,
        touchSlop: Int = 0
    ): Boolean {
        // Only VISIBLE buttons can be hit, so GONE and INVISIBLE ones never receive clicks.
        return target.visibility == View.VISIBLE
                && with(ViewBoundsUtil) { target.isInBounds(rawX, rawY, parent, touchSlop) }
    }

    /**
     * Returns true when the panel consumes the event. Events other than DOWN and UP that land
     * inside the panel are consumed without effect.
     */
    internal fun handleTouchEvent(event: MotionEvent, parent: View): Boolean {
        if (!isShowing) {
            return false
        }

        if (items.none { it.visibility == View.VISIBLE }) {
            return false
        }

        val rawX = event.rawX.toInt()
        val rawY = event.rawY.toInt()

        val isInContainer = isInBounds(container, rawX, rawY, parent)
        if (!isInContainer) {
            // Leaving the panel cancels any pending long-press.
            handler.removeCallbacksAndMessages(null)
            return false
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                handler.removeCallbacksAndMessages(null)
                // The runnable checks the coordinates captured at DOWN, not where the finger is
                // after 500 ms. It gives LONG_PRESS haptic feedback even when that point is on
                // neither up nor down.
                handler.postDelayed({
                    when {
                        isInBounds(up, rawX, rawY, parent) -> {
                            callback.onLongPress(ItemType.UP)
                        }

                        isInBounds(down, rawX, rawY, parent) -> {
                            callback.onLongPress(ItemType.DOWN)
                        }
                    }

                    container.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                }, LONG_PRESS_THRESHOLD_MS)

                container.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
            }

            MotionEvent.ACTION_UP -> {
                // An UP before 500 ms cancels the long-press and reports a click. An UP after the
                // long-press has fired still reports a click as well.
                handler.removeCallbacksAndMessages(null)

                // The first matching button wins, so overlapping bounds resolve in this order.
                when {
                    isInBounds(remove, rawX, rawY, parent) -> {
                        callback.onClick(ItemType.REMOVE)
                    }

                    isInBounds(up, rawX, rawY, parent) -> {
                        callback.onClick(ItemType.UP)
                    }

                    isInBounds(down, rawX, rawY, parent) -> {
                        callback.onClick(ItemType.DOWN)
                    }

                    isInBounds(setting, rawX, rawY, parent) -> {
                        callback.onClick(ItemType.SETTING)
                    }

                    isInBounds(flip, rawX, rawY, parent) -> {
                        callback.onClick(ItemType.FLIP)
                    }

                    isInBounds(clone, rawX, rawY, parent) -> {
                        callback.onClick(ItemType.CLONE)
                    }

                    else -> return false
                }
            }
        }

        return true
    }

    internal fun updateSettingButtonColor(@ColorInt color: Int) {
        setting.setColorFilter(color)
    }

    fun updateUpDownButton(visible: Boolean) {
        up.visibility = if (visible) View.VISIBLE else View.GONE
        down.visibility = if (visible) View.VISIBLE else View.GONE
        val removeCount = items.count { it.visibility == View.GONE }

        // Example: width 300 px, button width 50 px, and up and down hidden give removeCount 2 and
        // a width of 200 px. Buttons hidden by init count too. Every hidden button is assumed to
        // be as wide as up.
        container.layoutParams.width = width - removeCount * up.layoutParams.width
    }
}
