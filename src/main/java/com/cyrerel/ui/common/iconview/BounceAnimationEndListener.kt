package com.cyrerel.ui.common.iconview

import android.animation.Animator
import android.graphics.Color
import kotlin.math.roundToInt

@Suppress("RestrictedApi")
class BounceAnimationEndListener (val isEnd: Boolean, val iconView: IconViewImpl): Animator.AnimatorListener{

    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        // With isEnd true, label alpha and shadow radius are restored in full. With false, both
        // drop to zero: alpha 200 times 0f rounds to 0.
        val value = if (isEnd) 1f else 0f
        // By changing the text color, the text fade-out effect can be applied.
        iconView.setTextColor(iconView.getColorAlphaBound(iconView.itemStyle.labelStyle.textColor, (Color.alpha(iconView.itemStyle.labelStyle.textColor) * value).roundToInt()))
        // By changing the shadow radius, the shadow fade-out effect can be applied.
        iconView.setShadowLayer(iconView.shadowRadius * value, iconView.shadowDx, iconView.shadowDy, iconView.shadowColor)
    }

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}

}
