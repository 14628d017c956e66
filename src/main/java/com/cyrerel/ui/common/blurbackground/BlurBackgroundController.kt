/*
 * Controls a widget's blur background: the current and span styles, enablement, and hooks for
 * adding background views, margins, alpha, scroll, observers and resize animations. Every member
 * except the four mutable properties has a default that does nothing or returns null or an empty
 * list. An implementation therefore overrides only what it supports.
 */
package com.cyrerel.ui.common.blurbackground

import android.animation.ValueAnimator
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.Size
import com.cyrerel.common.ui.BlurBackgroundContainer
import com.cyrerel.sdk.source.entity.SpannableStyle

interface BlurBackgroundController {
    var currentStyle: BackgroundStyle
    var spannableStyle: SpannableStyle
    /**
     * A lambda, so enablement is re-evaluated each time an implementation asks rather than fixed
     * at assignment.
     */
    var backgroundEnabled: () -> Boolean
    var otherPackageRemoteView: Boolean
    val blurBackgroundBitmap: Drawable?
        get() = null
    val allowBackgroundView: List<BackgroundView>
        get() = emptyList()

    fun setSpanSizeCallback(callback: () -> Point) {}
    fun setCornerRadiusArrayCallback(callback: () -> FloatArray) {}
    fun updateCurrentPosition() {}
    fun initUpdateEvent(container: BlurBackgroundContainer) {}
    fun setAlpha(progress: Float) {}
    fun updateBackgroundMargin(spannableStyle: SpannableStyle, margin: Rect? = null) {}
    /**
     * Returns no animators by default, so resize callers must handle an empty list.
     */
    fun getBackgroundAnimations(prevSpannableSize: Size?, newStyle: SpannableStyle,
                                margin: Rect, deltaDirection: Point,
                                prevSpan: Point, targetSpan: Point): List<ValueAnimator> = emptyList()
    fun registerObservers() {}
    fun unRegisterObservers() {}
    fun setClipCornerRadius() {}
    fun updateBackgroundStyle() {}
    fun notifyScrollContainer(progress: Float) {}
    fun notifyScrollPage(scrollX: Int, minScrollX: Int, maxScrollX: Int, pageCount: Int) {}
    fun updateBlurWidgetBackground(backgroundViewPosition: Point) {}
    fun addBackgroundView(blurBackgroundContainer: BlurBackgroundContainer, primaryId: Int = -1) {}
    fun updateBackgroundOutline() {}
}
