/*
 * Shows opacity over a gradient track that runs from a transparent to an opaque copy of a color.
 * init must run first, because it sets the 1–100 range and builds the track and thumb.
 * changeColorBase and changeAlphaColor then recolor that same drawable, and they do nothing while
 * it is still null.
 */
package com.cyrerel.ui.honeypots.sticker.customview

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.SeekBar
import com.cyrerel.ui.honeypots.sticker.R

class OpacitySeekbar(context: Context, attrs: AttributeSet) : SeekBar(context, attrs) {
    private var drawable: GradientDrawable? = null
    private val colors = intArrayOf( 0xFFFFFFFF.toInt(), 0xFF000000.toInt() )

    /**
     * With a null baseColor, setColors is skipped, so the track keeps the gradient colors from the
     * drawable resource.
     */
    fun init(baseColor: Int?) {
        max = SEEKBAR_MAX_VALUE
        min = SEEKBAR_MIN_VALUE
        baseColor?.run {
            initColor(this)
        }
        drawable = context.getDrawable(R.drawable.sticker_opacity_seekbar) as GradientDrawable?
        if (baseColor != null) drawable?.setColors(colors)
        progressDrawable = drawable

        updateThumb()
    }

    /**
     * Keeps hue, saturation and value and changes only alpha; for example, 0xFF3366CC gives the
     * stops 0x003366CC and 0xFF3366CC.
     */
    private fun initColor(baseColor: Int) {
        val hsv = FloatArray(3)
        Color.colorToHSV(baseColor, hsv)
        colors[0] = Color.HSVToColor(0, hsv)
        colors[1] = Color.HSVToColor(255, hsv)
        setProgress(0xFFFFFFFF.toInt())
    }

    fun updateThumb() {
        max = SEEKBAR_MAX_VALUE
        thumb = resources.getDrawable(R.drawable.sticker_opacity_seekbar_cursor, null )
        thumbOffset = SEEKBAR_CURSOR_OFFSET
    }

    /**
     * Only the end stop is replaced, and baseColor is used as given, alpha included; the start
     * stop keeps its earlier color.
     */
    fun changeColorBase(baseColor: Int) {
        drawable?.apply {
            val colors = this@OpacitySeekbar.colors
            colors[1] = baseColor
            setColors(colors)
            progressDrawable = this
        }
    }

    fun changeAlphaColor(color: Int, progress: Int) {
        if (drawable == null) {
            return
        }

        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        colors[0] = Color.HSVToColor(0, hsv)
        colors[1] = Color.HSVToColor(255, hsv)
        drawable?.setColors(colors)
        setProgress(progress)
    }

    override fun setMax(max: Int) {
        super.setMax(max)
        setKeyIncrement()
    }

    private fun setKeyIncrement() {
        keyProgressIncrement = 1
    }

    companion object {
        const val SEEKBAR_MIN_VALUE = 1
        const val SEEKBAR_MAX_VALUE = 100
        private const val SEEKBAR_CURSOR_OFFSET = -10
    }
}
