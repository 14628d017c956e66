/*
 * Shows the current wallpaper as the background of a rounded preview layout once inflation
 * finishes. It keeps the wallpaper drawable and its intrinsic size, and updatePreview lets callers
 * set another drawable as the background.
 */
package com.samsung.android.app.fentavex.v2.ui.apps

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.LinearLayout
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.common.WallpaperHelper
import android.view.semSetRoundedCorners
import android.view.semSetRoundedCornerColor

class BlurSettingPreview : LinearLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    var defaultPreview: Drawable? = null
    var previewWidth = 0f
    var previewHeight = 0f

    override fun onFinishInflate() {
        super.onFinishInflate()

        setPreview()
    }

    private fun setPreview() {
        val wallpaper = WallpaperHelper.getWallpaperDrawable(context)
        defaultPreview = wallpaper

        // If WallpaperHelper returns null, no corners or background are set and both sizes stay 0.
        defaultPreview?.let { defaultPre ->
            previewWidth = defaultPre.intrinsicWidth.toFloat()
            previewHeight = defaultPre.intrinsicHeight.toFloat()

            val cornerRadius = 15
            // Receives the literal 15, the same value as cornerRadius, which goes with the corner
            // color on the next call.
            semSetRoundedCorners(15)
            val cornerColor = context.getColor(R.color.setting_item_group_bg)
            semSetRoundedCornerColor(cornerRadius, cornerColor)

            updatePreview(defaultPre)
        }
    }

    fun updatePreview(drawable: Drawable?) {
        background = drawable
    }

    /**
     * Drops only the stored reference; the background set by updatePreview stays in place.
     */
    fun clearDefaultPreview() {
        defaultPreview = null
    }
}
