/*
 * Callers first get a corner type from getRoundedCornerType, then turn it into a radius with
 * getRoundedCorner, and then into a path. For old-style widgets, findBackground locates the
 * background view. hasAppWidgetOptedOut decides whether the enforced outline applies, and
 * computeRoundedRectangle places the rectangle on that view's bounds. Nothing is cached; every
 * call works from the views and values passed in.
 */
package com.cyrerel.ui.common.widget

import android.content.Context
import android.graphics.Path
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.glance.oneui.common.AppWidgetSize
import com.cyrerel.common.interfaces.widget.TemplateSpanManager

/**
 * Rounded corners of widgets: the corner type a widget takes from its span, the radius of each
 * type, the outline paths, and the background view of an old-style widget that the enforced
 * rectangle is fitted to.
 */
object RoundedCornerEnforcement {

    /** CIRCLE: a 1x1 template widget; SEMI_CIRCLE: a one-row wide template widget; LEAF: a widget
     *  that gives its own radius per corner; RECTANGLE: every other widget. */
    enum class RoundedCornerType { CIRCLE, SEMI_CIRCLE, LEAF, RECTANGLE }

    fun getRoundedCornerType(
        span: Point?,
        templateSpanManager: TemplateSpanManager,
        isStandardized: Boolean,
        cornerRadius: FloatArray?
    ): RoundedCornerType {
        // A widget that is not standardized, or has no span, is a rectangle before its radii are
        // looked at.
        if (!isStandardized || span == null) return RoundedCornerType.RECTANGLE
        // Radii the widget gives itself take precedence over its size class.
        if (cornerRadius != null && cornerRadius.isNotEmpty()) return RoundedCornerType.LEAF
        return when (templateSpanManager.getAppWidgetSize(span)) {
            AppWidgetSize.Tiny -> RoundedCornerType.CIRCLE
            AppWidgetSize.WideSmall -> RoundedCornerType.SEMI_CIRCLE
            // An unknown size class falls back to the raw span. isStandardized is passed as true
            // because that was checked above.
            AppWidgetSize.Unknown -> getRoundedCornerTypeWithoutLeaf(span, true)
            else -> RoundedCornerType.RECTANGLE
        }
    }

    fun getRoundedCornerTypeWithoutLeaf(span: Point, isStandardized: Boolean): RoundedCornerType = when {
        !isStandardized -> RoundedCornerType.RECTANGLE
        // For example, a 1x1 span is a CIRCLE, 3x1 is a SEMI_CIRCLE, and 1x2 or 2x2 is a
        // RECTANGLE.
        span.x == 1 && span.y == 1 -> RoundedCornerType.CIRCLE
        span.x > 1 && span.y == 1 -> RoundedCornerType.SEMI_CIRCLE
        else -> RoundedCornerType.RECTANGLE
    }

    /** Circles and semicircles take half the height; rectangles take the large radius, or the
     *  small one while the height is too low to hold two large corners. */
    fun getRoundedCorner(
        context: Context,
        cornerType: RoundedCornerType,
        layoutHeight: Int,
        smallRectCornerRadius: Float = getDimension(context, "enforced_rounded_corner_max_radius_in_minimum_height"),
        largeRectCornerRadius: Float = getDimension(context, "enforced_rounded_corner_max_radius")
    ): Float = when (cornerType) {
        // For example, a height of 200 gives a radius of 100, so a 1x1 becomes a circle when it is
        // square and the short ends of a wide widget become half circles. For a rectangle with a
        // large radius of 32, a height of 50 is below 64, so the small radius is used.
        RoundedCornerType.CIRCLE, RoundedCornerType.SEMI_CIRCLE -> layoutHeight / 2f
        else -> if (layoutHeight < largeRectCornerRadius * 2) smallRectCornerRadius else largeRectCornerRadius
    }

    /**
     * The dimen is resolved by name in the context's package at runtime. If the name is missing,
     * getIdentifier returns 0 and getDimension throws Resources.NotFoundException.
     */
    private fun getDimension(context: Context, name: String): Float =
        context.resources.getDimension(context.resources.getIdentifier(name, "dimen", context.packageName))

    fun getRoundRectPath(view: View, radius: Float): Path = Path().apply {
        addRoundRect(RectF(0f, 0f, view.width.toFloat(), view.height.toFloat()), radius, radius, Path.Direction.CW)
    }

    /**
     * The radius is capped at half the shorter side. For example, a 100x40 view asked for a radius
     * of 30 gets 20.
     */
    fun getSmoothRoundRectPath(view: View, radius: Float): Path =
        getRoundRectPath(view, radius.coerceAtMost(minOf(view.width, view.height) / 2f))

    /** [cornerRadius] holds one radius per corner (top-left, top-right, bottom-right, bottom-left)
     *  or an x/y pair per corner; each radius is divided by [scale]. Null without radii. */
    fun getIrregularRoundRectPath(view: View, cornerRadius: FloatArray?, scale: Float = 1f): Path? {
        if (cornerRadius == null || cornerRadius.isEmpty()) return null
        // An array of 8 or more values is used as is. A shorter array gives corner it / 2 its
        // radius for both x and y, clamped to the last entry. So [a, b, c, d] becomes [a, a, b, b,
        // c, c, d, d], and [r] gives r everywhere. With a scale of 2, every radius is halved.
        val radii = FloatArray(8) {
            (if (cornerRadius.size >= 8) cornerRadius[it] else cornerRadius[(it / 2).coerceAtMost(cornerRadius.size - 1)]) / scale
        }
        return Path().apply {
            addRoundRect(RectF(0f, 0f, view.width.toFloat(), view.height.toFloat()), radii, Path.Direction.CW)
        }
    }

    /** The view holding the widget's background: the one with id background, or else the only
     *  visible view with a background under the widget's first child. */
    fun findBackground(appWidget: View): View? {
        val backgrounds = ArrayList<View>()
        findViewsWithId(appWidget, android.R.id.background, backgrounds)
        // Only a single match is taken. No match, or several, fall through to the search under the
        // first child.
        if (backgrounds.size == 1) return backgrounds[0]
        // The search starts at the widget's first child only, and a widget with no children has no
        // background.
        return (appWidget as? ViewGroup)?.takeIf { it.childCount > 0 }?.let { findUndefinedBackground(it.getChildAt(0)) }
    }

    /** A widget that clips its own background to an outline keeps its own corners. */
    fun hasAppWidgetOptedOut(background: View): Boolean =
        background.id == android.R.id.background && background.clipToOutline

    /** The background's bounds in the widget's coordinates. */
    fun computeRoundedRectangle(appWidget: View, background: View, outRect: Rect) {
        // Each view's left and top are added on the way up, without counting the widget's own
        // position. For example, a background at (8, 4) inside a frame at (10, 10) within the
        // widget gives a rectangle starting at (18, 14).
        outRect.set(0, 0, background.width, background.height)
        var current = background
        while (current !== appWidget) {
            outRect.offset(current.left, current.top)
            // If the background is not under appWidget, the walk stops at the first parent that is
            // not a View.
            current = current.parent as? View ?: break
        }
    }

    private fun findViewsWithId(view: View, id: Int, out: MutableList<View>) {
        // Once a view matches, its subtree is not searched, so nested views with the same id are
        // not collected.
        if (view.id == id) {
            out.add(view)
            return
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) findViewsWithId(view.getChildAt(i), id, out)
        }
    }

    private fun findUndefinedBackground(current: View): View? {
        // An invisible view removes its whole subtree from the search.
        if (current.visibility != View.VISIBLE) return null
        // A view with its own visible background is taken without looking at its children.
        if (isViewVisible(current.background)) return current
        var found: View? = null
        if (current is ViewGroup) {
            for (i in 0 until current.childCount) {
                val child = findUndefinedBackground(current.getChildAt(i)) ?: continue
                // When two branches each yield a background, the choice is ambiguous and no view
                // is returned.
                if (found != null) return null
                found = child
            }
        }
        return found
    }

    /**
     * A background counts only when it is a visible drawable with an alpha above 0.
     */
    private fun isViewVisible(drawable: Drawable?): Boolean = drawable != null && drawable.isVisible && drawable.alpha > 0
}
