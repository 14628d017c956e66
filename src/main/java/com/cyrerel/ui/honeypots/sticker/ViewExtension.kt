/*
 * Small View helpers for attaching, detaching, positioning, sizing, scaling and animating views.
 */
package com.cyrerel.ui.honeypots.sticker

import android.animation.ObjectAnimator
import android.util.Property
import android.view.View
import android.view.ViewGroup

/**
 * Returns null and adds nothing when the receiver is not a ViewGroup.
 */
fun View.addView(child: View, layoutParams: ViewGroup.LayoutParams): Unit? {
    return (this as? ViewGroup)?.addView(child, layoutParams)
}

/**
 * Returns null when the view has no ViewGroup parent.
 */
fun View.removeFromParent(): Unit? {
    return (this.parent as? ViewGroup)?.removeView(this)
}

fun View.translation(x: Float, y: Float) {
    this.translationX = x
    this.translationY = y
}

fun View.translation(x: Int, y: Int) {
    this.translationX = x.toFloat()
    this.translationY = y.toFloat()
}

fun ViewGroup.LayoutParams.size(width: Int, height: Int) {
    this.width = width
    this.height = height
}

/**
 * The getter reads only scaleX, while the setter writes both axes.
 */
var View.scale: Float
    get() = scaleX
    set(value) {
        scaleX = value
        scaleY = value
    }

/**
 * Animates x, y, translationX or translationY from its current value by delta; any other property
 * runs from 0 to delta.
 */
fun View.toObjectAnimator(property: Property<View, Float>, delta: Float): ObjectAnimator = ObjectAnimator.ofFloat(
    this, property, when(property.name) {
        "x" -> x
        "y" -> y
        "translationX" -> translationX
        "translationY" -> translationY
        else -> 0f
    }, when(property.name) {
        "x" -> x + delta
        "y" -> y + delta
        "translationX" -> translationX + delta
        "translationY" -> translationY + delta
        else -> delta
    }
)
