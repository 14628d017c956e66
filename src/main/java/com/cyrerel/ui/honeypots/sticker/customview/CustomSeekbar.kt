/*
 * Fixes a seek bar to the 8–100 range with one-step key increments, 10px horizontal padding and
 * the sticker cursor drawable as its thumb, all set during construction.
 */
package com.cyrerel.ui.honeypots.sticker.customview

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar
import com.cyrerel.ui.honeypots.sticker.R

class CustomSeekbar(context: Context, attrs: AttributeSet) : SeekBar(context, attrs) {

    init {
        max = SEEKBAR_MAX_VALUE
        min = SEEKBAR_MIN_VALUE
        setPadding(
            SEEKBAR_PROGRESS_PADDING,
            0,
            SEEKBAR_PROGRESS_PADDING,
            0
        )
        updateThumb()
    }

    private fun updateThumb() {
        val thumb = resources.getDrawable(R.drawable.sticker_opacity_seekbar_cursor, null)
        this.thumb = thumb
        thumbOffset = SEEKBAR_CURSOR_OFFSET
    }

    /**
     * Every range change resets the key step to 1, because AbsSeekBar.setMax can enlarge the step
     * for large ranges.
     */
    override fun setMax(max: Int) {
        super.setMax(max)
        setKeyIncrement()
    }

    private fun setKeyIncrement() {
        keyProgressIncrement = 1
    }

    companion object {
        const val SEEKBAR_MIN_VALUE = 8
        const val SEEKBAR_MAX_VALUE = 100
        private const val SEEKBAR_CURSOR_OFFSET = 0
        private const val SEEKBAR_PROGRESS_PADDING = 10
    }
}
