/*
 * A TextView that, in either constructor, reads an icon resource id from the PreferenceTitle
 * styleable and passes it to init within the AbsTitleViewUtils scope.
 */
package com.samsung.android.app.fentavex.v2.ui.common

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.samsung.android.app.fentavex.R

class TextTitleView : TextView {

    /**
     * Stays -1 when attrs is null or the attribute is absent. init reads it right after
     * setTypedArray.
     */
    private var iconResourceId: Int = -1

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setTypedArray(attrs, 0)
        with(AbsTitleViewUtils) { init(iconResourceId) }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        setTypedArray(attrs, defStyleAttr)
        with(AbsTitleViewUtils) { init(iconResourceId) }
    }

    private fun setTypedArray(attrs: AttributeSet?, defStyle: Int) {
        if(attrs == null) return
        context.obtainStyledAttributes(attrs, R.styleable.PreferenceTitle, defStyle, 0).apply {
            iconResourceId = getResourceId(0, -1)
            recycle()
        }
    }
}
