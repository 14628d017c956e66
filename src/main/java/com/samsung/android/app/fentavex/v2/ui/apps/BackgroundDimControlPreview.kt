/*
 * A LinearLayout that draws the background tint preview: each update loads a layered drawable,
 * sets the color and alpha on its shape layer and installs it as the view's background.
 */
package com.samsung.android.app.fentavex.v2.ui.apps

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.widget.LinearLayout
import com.samsung.android.app.fentavex.R
import android.view.semSetRoundedCornerColor

class BackgroundDimControlPreview : LinearLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Alpha is 0–255. If the drawable cannot be loaded, the method returns and the background
     * stays as it was.
     */
    fun updatePreview(color: Int, alpha: Int) {
        val bg = context.getDrawable(
            R.drawable.background_dim_preview_color_filter
        ) as LayerDrawable? ?: return
        (bg.findDrawableByLayerId(R.id.dim_preview_shape) as GradientDrawable).apply {
            setAlpha(alpha)
            setColor(color)
        }
        semSetRoundedCornerColor(
            15,
            context.getColor(R.color.setting_item_group_bg)
        )
        background = bg
    }
}
