/*
 * Preference category whose title AbsTitleViewUtils restyles on every bind, with an optional icon
 * read from the PreferenceTitle styled attribute. The icon id is read once, when the view is
 * constructed. When the attribute is absent, the id stays INVALID, which gives a title with no
 * icon and a start indent instead.
 */
package com.samsung.android.app.fentavex.v2.ui.common

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceViewHolder

import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.v2.ui.common.AbsTitleViewUtils.INVALID

class PreferenceCategoryTitleView : PreferenceCategory {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setTypedArray(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setTypedArray(attrs, defStyleAttr)
    }

    /**
     * Kotlin runs property initializers before secondary constructor bodies, so this default is
     * set first and setTypedArray then overwrites it.
     */
    private var iconResourceId: Int = INVALID

    private fun setTypedArray(attrs: AttributeSet?, defStyleAttrs: Int) {
        if (attrs == null) return
        context.obtainStyledAttributes(
            attrs,
            R.styleable.PreferenceTitle,
            defStyleAttrs,
            0
        ).apply {
            // Index 0 is the first attribute of the PreferenceTitle styleable; INVALID is kept
            // when it is absent.
            iconResourceId = getResourceId(0, INVALID)
            recycle()
        }

    }
    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        val title = holder.findViewById(android.R.id.title) as? TextView
        // When the bound layout has no title view, the title is left unstyled.
        if (title != null) {
            with(AbsTitleViewUtils) {
                title.init(iconResourceId)
            }
        }
    }
}
