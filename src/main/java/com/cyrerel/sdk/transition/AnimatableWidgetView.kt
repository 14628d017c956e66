/*
 * Describes a widget view that a transition can animate, and finds the child whose bounds the
 * animation should follow. findBackground first collects views with android.R.id.background across
 * the tree; one match is used unless the widget is stacked. Otherwise it walks from the first
 * child looking for the single view that draws. Implementers must be Views, and ViewGroups
 * whenever the id search does not settle it.
 */
package com.cyrerel.sdk.transition

import android.view.View
import android.view.ViewGroup

import androidx.core.view.children

interface AnimatableWidgetView : SearchableView {
    fun setIsAnimating(isAnimating: Boolean)
    fun isStackedWidget() :Boolean
    fun getExpandRatio(): Float
    fun isAnimating(): Boolean
    fun hasEnforcedCornerRadius(): Boolean
    val enforcedCornerRadius: Float

    // Falls back to the widget view itself when no sized background is found.
    fun findBackground() : View = (this as View).run {
        val viewsWithId = findViewsWithId(this@AnimatableWidgetView, this, android.R.id.background)
        val undefinedBackground = if (!isStackedWidget() && viewsWithId.size == 1) viewsWithId[0] else {
            // Casting here throws if the widget view is not a ViewGroup.
            val group = this as ViewGroup
            if (group.childCount > 0) findUndefinedBackground(this@AnimatableWidgetView, group.getChildAt(0)) else null
        }
        if (undefinedBackground?.width == 0 || undefinedBackground?.height == 0) this else
            undefinedBackground ?: this
    }

    private fun findViewsWithId(widgetView: AnimatableWidgetView, view: View, id: Int): List<View> {
        val viewsWithId = mutableListOf<View>()
        accumulateViewsWithId(widgetView, view, id, viewsWithId)
        return viewsWithId
    }

    private fun accumulateViewsWithId(
        widgetView: AnimatableWidgetView,
        view: View,
        id: Int, out: MutableList<View>) {
        // A matching view is collected and its own descendants are not searched.
        if (view.id == id) {
            out.add(view)
        } else if (view is ViewGroup) {
            view.children.forEach { accumulateViewsWithId(widgetView, it, id, out) }
        }
    }

    /**
     * Returns the only drawing view under this one; when two children each yield one, the parent
     * is returned instead. Example: a frame with one drawing child gives that child, while a frame
     * with two gives the frame.
     */
    private fun findUndefinedBackground(widgetView: AnimatableWidgetView, view: View): View? {
        if (view.visibility != View.VISIBLE) return null
        if (isViewVisible(widgetView, view)) return view
        if (view !is ViewGroup) return null
        var background: View? = null
        view.children.forEach {
            findUndefinedBackground(widgetView, it)?.let { bg ->
                if (background != null) return view
                background = bg
            }
        }
        return background
    }

    private fun isViewVisible(widgetView: AnimatableWidgetView, view: View): Boolean {
        // A view counts as drawing when it does not set willNotDraw or has a foreground or
        // background.
        return view.visibility == View.VISIBLE && (!view.willNotDraw() || view.getForeground() != null || view.background != null)
    }
}
