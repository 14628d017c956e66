/*
 * Lays out child preview views in a LinearLayout and paints the current wallpaper behind them.
 * Each layout pass asks WallpaperHelper for the wallpaper drawable and rebuilds a background
 * bitmap at the view's size.
 */
package com.samsung.android.app.fentavex.v2.ui.icon

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.samsung.android.app.fentavex.common.WallpaperHelper

class IconSettingPreview : LinearLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * This runs on every layout pass, so the wallpaper bitmap is rebuilt each time.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        val wallpaper = this.context
        val wallpaperManager = WallpaperHelper.getWallpaperDrawable(wallpaper)
        updatePreview(wallpaperManager)
    }

    /**
     * With weight 1 on every child, the children share the layout's length equally.
     */
    fun addPreview(view: View) {
        val lp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        lp.weight = 1f
        view.layoutParams = lp
        addView(view)
    }

    private fun updatePreview(drawable: Drawable?) {
        drawable ?: return

        // A zero size would make createBitmap throw and the scale below divide by zero, so the
        // drawable is used as the background unscaled.
        if (width == 0 || height == 0 || drawable.intrinsicHeight == 0 || drawable.intrinsicWidth == 0) {
            background = drawable
            return
        }
        // Draw the wallpaper scaled to the view width, keeping its aspect ratio
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // For a width of 1080 and a 1440x2960 wallpaper, the height is 1080*2960/1440 = 2220,
        // drawn from the top, and anything past the bitmap's height is cut off.
        drawable.setBounds(0, 0, width, (width * drawable.intrinsicHeight) / drawable.intrinsicWidth)
        drawable.draw(canvas)
        background = BitmapDrawable(resources, bitmap)
    }
}
