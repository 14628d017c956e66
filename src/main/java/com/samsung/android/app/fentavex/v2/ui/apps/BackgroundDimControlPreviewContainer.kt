/*
 * Hosts the background-dim preview and, once its children are inflated, puts the wallpaper
 * drawable from WallpaperHelper into the ImageView inside it.
 */
package com.samsung.android.app.fentavex.v2.ui.apps

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.common.WallpaperHelper

class BackgroundDimControlPreviewContainer : FrameLayout {

    constructor(context: Context): super(context)
    constructor(context: Context, attr: AttributeSet?): super(context, attr)

    override fun onFinishInflate() {
        super.onFinishInflate()

        setWallpaperBackground()
    }

    /**
     * The lookup must run after inflation, since background_dim_preview_wallpaper is a child from
     * XML. If the layout lacks that view, the lookup gives null and the call below throws.
     */
    private fun setWallpaperBackground() {
        val drawable = WallpaperHelper.getWallpaperDrawable(context)
        val wallpaperView = findViewById<ImageView>(R.id.background_dim_preview_wallpaper)
        wallpaperView.setImageDrawable(drawable)
    }
}
