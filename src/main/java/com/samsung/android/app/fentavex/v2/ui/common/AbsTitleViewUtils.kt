/*
 * Styles a TextView as a preference title: bold text sized from a dimension resource with the font
 * scale capped at 1.5, plus an optional leading icon and padding. init is an extension function,
 * so callers bring it into scope with with(AbsTitleViewUtils), as PreferenceCategoryTitleView
 * does.
 */
package com.samsung.android.app.fentavex.v2.ui.common

import android.graphics.Typeface
import android.util.TypedValue
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.samsung.android.app.fentavex.R

object AbsTitleViewUtils {

    const val INVALID = -1

    fun TextView.init(iconResourceId: Int) {
        val titleSize = resources.getDimensionPixelSize(R.dimen.preference_title_text_size).toFloat()
        val scaleFactor = context.resources.configuration.fontScale.let { scale ->
            scale.coerceAtMost(1.5f)
        }
        // scaledDensity already includes the system font scale, so that scale is divided out and
        // the capped one applied. At density 3, a 48px dimension gives 48 / 3 * 1 = 16dp at font
        // scale 1.0, and 48 / 6 * 1.5 = 12dp at font scale 2.0.
        val scaledSize = titleSize / context.resources.displayMetrics.scaledDensity * scaleFactor

        setTextSize(TypedValue.COMPLEX_UNIT_DIP, scaledSize)
        setTypeface(null, Typeface.BOLD)

        val iconSize = resources.getDimensionPixelSize(R.dimen.preference_title_icon_size)
        val paddingBottom = resources.getDimensionPixelSize(R.dimen.preference_title_padding_bottom)

        // With an icon, the title gets the icon at its start plus horizontal and top padding.
        // Without one, the text is indented from the start by the icon size.
        if (iconResourceId != INVALID) {
            val iconPadding = resources.getDimensionPixelSize(R.dimen.preference_title_icon_padding)
            setCompoundDrawablePadding(iconPadding)

            val drawable = ResourcesCompat.getDrawable(resources, iconResourceId, null)?.apply {
                setBounds(0, 0, iconSize, iconSize)
            }
            setCompoundDrawablesRelative(drawable, null, null, null)

            val hPadding = resources.getDimensionPixelSize(R.dimen.preference_title_padding_horizontal)
            val vPadding = resources.getDimensionPixelSize(R.dimen.preference_title_padding_top)
            setPaddingRelative(hPadding, vPadding, hPadding, paddingBottom)
        } else {
            setPaddingRelative(iconSize, 0, 0, paddingBottom)
        }
    }
}
