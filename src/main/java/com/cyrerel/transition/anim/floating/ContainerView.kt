/*
 * Holds up to three ImageView layers in a FrameLayout and keeps them in a fixed order. A layer's
 * setter removes the view that held it, detaches the new view from any old parent and adds it,
 * then restacks all layers. That way the order holds whichever layer is set last.
 */
package com.cyrerel.transition.anim.floating

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

/**
 * The floating icon: a background layer, an optional center-most thumbnail and the foreground
 * icon on top. Setting a layer replaces the view that held it.
 */
class ContainerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    var backgroundView: ImageView? = null
        set(value) {
            swap(field, value)
            field = value
            restack()
        }
    var centerMostView: ImageView? = null
        set(value) {
            swap(field, value)
            field = value
            restack()
        }
    var foregroundView: ImageView? = null
        set(value) {
            swap(field, value)
            field = value
            restack()
        }

    private fun swap(old: View?, new: View?) {
        // Setting the same view again neither removes nor re-adds it.
        if (old === new) return
        old?.let { removeView(it) }
        new?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            addView(it)
        }
    }

    // Stacking order: background, center-most, foreground.
    private fun restack() {
        // Bringing each layer to the front in this order leaves the foreground on top.
        listOfNotNull(backgroundView, centerMostView, foregroundView).forEach { bringChildToFront(it) }
    }
}
