/*
 * A FrameLayout that adds a FloatingWidgetBackgroundView filling it from construction. It also
 * keeps a foregroundView reference, which this class itself never adds as a child.
 */
package com.cyrerel.transition.anim.floating

import android.content.Context
import android.util.AttributeSet
import android.view.GhostView
import android.widget.FrameLayout

/**
 * The floating widget: a background that morphs between the widget and the window, and a ghost of
 * the widget drawn above it.
 */
class ContainerWidgetView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    val backgroundView = FloatingWidgetBackgroundView(context).also {
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
    var foregroundView: GhostView? = null
}
