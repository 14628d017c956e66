/*
 * Switch preference screen that adds a beta badge after its title each time it is bound. The badge
 * is an end-side compound drawable sized from the title's current text size, with spacing taken
 * from a dimension resource.
 */
package com.samsung.android.app.fentavex.v2.ui.common

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.preference.PreferenceViewHolder
import androidx.preference.SeslSwitchPreferenceScreen

import com.samsung.android.app.fentavex.R

class BetaTagSwitchPreferenceScreen : SeslSwitchPreferenceScreen {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        val title = holder.findViewById(android.R.id.title) as? TextView

        title?.let { textView ->
            val scale = 0.7
            // The badge height is 70% of the text size and its width is twice that. A 40px title
            // gives 28, so the bounds are 56 by 28.
            val size = (textView.textSize.toInt() * scale).toInt()
            val iconDrawable = textView.context.getDrawable(R.drawable.beta_icon)

            iconDrawable?.setBounds(0, 0, size * 2, size)
            // Passing null for the other sides clears any drawables already set there on this
            // title view.
            textView.setCompoundDrawables(null, null, iconDrawable, null)

            val padding = textView.context.resources.getDimensionPixelSize(R.dimen.beta_title_icon_padding)

            textView.compoundDrawablePadding = padding
        }
    }
}
