/*
 * Supplies data-binding adapters that let layout XML set a view's size, margins, padding, gravity,
 * elevation and visibility from bound values, and style multi-select buttons. Each adapter is
 * JvmStatic so generated binding code can call it as a static method. The layout-param adapters
 * change the view's existing params and assign them back to view.layoutParams, and that assignment
 * is what makes the view lay itself out again. The three multi-select adapters are independent:
 * one dims the button on press, one toggles a text shadow and one rebuilds the content
 * description.
 */
package com.cyrerel.ui.common

import android.graphics.Insets
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.databinding.BindingAdapter

import kotlin.jvm.JvmStatic

object BindingAdapters {

    /**
     * Alpha for a multi-select button at rest and while pressed; setMultiselectBtnTouchListener
     * switches between these two values.
     */
    const val ENABLED_MULTI_SELECT_BUTTON_ALPHA = 1.0f
    const val CLICKED_MULTI_SELECT_BUTTON_ALPHA = 0.5f


    @JvmStatic
    @BindingAdapter("layoutSize")
    fun setLayoutSize(view: View, size: Int) {
        // Changing the params alone does not relayout the view; assigning them back to
        // layoutParams does, so each layout setter here ends with that assignment.
        view.layoutParams = view.layoutParams.apply {
            width = size
            height = size
        }
    }

    @JvmStatic
    @BindingAdapter("layoutHeight")
    fun setLayoutHeight(view: View, height: Int) {
        view.layoutParams = view.layoutParams.apply {
            this.height = height
        }
    }

    @JvmStatic
    @BindingAdapter("layoutWidth")
    fun setLayoutWidth(view: View, width: Int) {
        view.layoutParams = view.layoutParams.apply {
            this.width = width
        }
    }

    @JvmStatic
    @BindingAdapter("layoutMarginTop")
    fun setLayoutMarginTop(view: View, marginTop: Int) {
        // Returns without change when the view has no params yet; otherwise the params must be
        // MarginLayoutParams or the cast throws ClassCastException.
        val layoutParam = ((view.layoutParams ?: return) as ViewGroup.MarginLayoutParams).apply {
            topMargin = marginTop
        }
        view.layoutParams = layoutParam
    }

    @JvmStatic
    @BindingAdapter("layoutMarginBottom")
    fun setLayoutMarginBottom(view: View, marginBottom: Int) {
        val layoutParam = ((view.layoutParams ?: return) as ViewGroup.MarginLayoutParams).apply {
            bottomMargin = marginBottom
        }
        view.layoutParams = layoutParam
    }

    @JvmStatic
    @BindingAdapter("layoutMarginStart")
    fun setLayoutMarginStart(view: View, marginStart: Int) {
        ((view.layoutParams ?: return) as ViewGroup.MarginLayoutParams).apply {
            // Start and end margins follow the layout direction, unlike the left and right
            // adapters further down, which set fixed sides.
            this.marginStart = marginStart
            view.layoutParams = this
        }
    }

    @JvmStatic
    @BindingAdapter("layoutMarginEnd")
    fun setLayoutMarginEnd(view: View, marginEnd: Int) {
        ((view.layoutParams ?: return) as ViewGroup.MarginLayoutParams).apply {
            this.marginEnd = marginEnd
            view.layoutParams = this
        }
    }

    @JvmStatic
    @BindingAdapter("layoutMarginHorizontal")
    fun setLayoutMarginHorizontal(view: View, marginHorizontal: Int) {
        (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
            this.marginEnd = marginHorizontal
            this.marginStart = marginHorizontal
            view.layoutParams = this
        }
    }

    @JvmStatic
    @BindingAdapter("layoutMarginVertical")
    fun setLayoutMarginVertical(view: View, marginVertical: Int) {
        (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
            this.topMargin = marginVertical
            this.bottomMargin = marginVertical
            view.layoutParams = this
        }
    }

    @JvmStatic
    @BindingAdapter("layoutMarginLeft")
    fun setLayoutMarginLeft(view: View, marginLeft: Int) {
        val layoutParam = ((view.layoutParams ?: return) as ViewGroup.MarginLayoutParams).apply {
            leftMargin = marginLeft
        }
        view.layoutParams = layoutParam
    }

    @JvmStatic
    @BindingAdapter("layoutMarginRight")
    fun setLayoutMarginRight(view: View, marginRight: Int) {
        val layoutParam = ((view.layoutParams ?: return) as ViewGroup.MarginLayoutParams).apply {
            rightMargin = marginRight
        }
        view.layoutParams = layoutParam
    }

    @JvmStatic
    @BindingAdapter("layoutPadding")
    fun setLayoutPadding(view: View, padding: Int) {
        // Applies the same pixel value to all four sides.
        view.setPadding(padding, padding, padding, padding)
    }

    @JvmStatic
    @BindingAdapter("paddingRelative")
    fun setPaddingRelative(view: View, padding: Insets) {
        // The inset's left and right are used as start and end, so in a right-to-left layout the
        // left inset lands on the right side.
        view.setPaddingRelative(padding.left, padding.top, padding.right, padding.bottom)
    }

    @JvmStatic
    @BindingAdapter("layoutPaddingHorizontal")
    fun setLayoutPaddingHorizontal(view: View, paddingHorizontal: Int) {
        // Keeps the current top and bottom padding and replaces only left and right.
        view.setPadding(paddingHorizontal, view.paddingTop, paddingHorizontal, view.paddingBottom)
    }

    @JvmStatic
    @BindingAdapter("layoutPaddingVertical")
    fun setLayoutPaddingVertical(view: View, paddingVertical: Float) {
        // The Float is truncated toward zero, so 12.7 becomes 12 pixels.
        view.setPadding(
            view.paddingLeft,
            paddingVertical.toInt(),
            view.paddingRight,
            paddingVertical.toInt()
        )
    }

    @JvmStatic
    @BindingAdapter("multiselectBtnTouchListener")
    fun setMultiselectBtnTouchListener(view: View, isEnabled: Boolean) {
        if (isEnabled) {
            // Press drops alpha to 0.5; up or cancel restores 1.0, and moves leave it unchanged so
            // the button stays dimmed while the finger slides. Returning false lets the view still
            // handle the touch, so clicks keep working.
            view.setOnTouchListener { v, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    v.alpha = CLICKED_MULTI_SELECT_BUTTON_ALPHA
                } else if (event.action != MotionEvent.ACTION_MOVE) {
                    v.alpha = ENABLED_MULTI_SELECT_BUTTON_ALPHA
                }
                false
            }
        } else {
            // The no-op listener replaces the dimming one but leaves whatever alpha the view
            // already has.
            view.setOnTouchListener { _, _ -> false }
        }
    }

    @JvmStatic
    @BindingAdapter("multiselectBtnShadowLayer")
    fun setMultiselectBtnShadowLayer(view: TextView, enabled: Boolean) {
        val resources = view.resources
        if (enabled) {
            // Radius and vertical offset come from integer resources converted to float; the
            // horizontal offset is zero.
            view.setShadowLayer(
                resources.getInteger(R.integer.text_shadow_radius).toFloat(),
                0f,
                resources.getInteger(R.integer.text_shadow_dy).toFloat(),
                resources.getColor(R.color.text_shadow_color, null)
            )
        } else {
            // A radius of zero removes the shadow.
            view.setShadowLayer(0f, 0f, 0f, 0)
        }
    }

    @JvmStatic
    @BindingAdapter("multiselectBtnContentDescription")
    fun setMultiselectBtnContentDescription(view: TextView, enabled: Boolean) {
        // The description joins the text, the button string and this state with commas; when
        // enabled the state is empty, so the result ends with a comma.
        var buttonSelectedState = ""
        if (!enabled) {
            buttonSelectedState = view.resources.getString(R.string.accessibility_dimmed)
        }
        view.contentDescription = view.text.toString() + "," +
                view.resources.getString(
                    R.string.accessibility_button
                ) + "," +
                buttonSelectedState
    }


    @JvmStatic
    @BindingAdapter("editGuide_visibility")
    fun setEditGuideVisible(cellLayout: CellLayout, visibility: Int) {
        cellLayout.setEditGuideVisible(visibility)
    }

    @JvmStatic
    @BindingAdapter("visibleIf")
    fun setVisibleIf(view: View, visible : Boolean) {
        // False uses GONE, so the view also gives up its layout space.
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    @JvmStatic
    @BindingAdapter("layoutGravity")
    fun setLayoutGravity(view: View, gravity: Int) {
        // Only FrameLayout params carry gravity; any other params, or none, leave the view
        // untouched.
        val layoutParam = view.layoutParams as? FrameLayout.LayoutParams ?: return
        layoutParam.gravity = gravity
        view.layoutParams = layoutParam
    }

    @JvmStatic
    @BindingAdapter("layoutElevation")
    fun setElevation(view: View, elevation: Float) {
        view.elevation = elevation
    }
}
