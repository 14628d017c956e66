/*
 * Abstract row of color swatches that marks the chosen color with a check image and reports
 * changes to a consumer. Subclasses supply the swatch views, the color table and the
 * color-to-index mapping. init sets the lateinit fields, so it must run before the first measure
 * pass or any color change.
 */
package com.samsung.android.app.fentavex.common

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.util.SparseArray
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.samsung.android.app.fentavex.R

import java.util.function.BiConsumer

abstract class Palette : LinearLayout, View.OnClickListener {
    protected lateinit var customColorPicker: CustomColorPicker
    protected lateinit var colorViews: SparseArray<ImageView>
    protected var currentColor = 0
    private lateinit var updateConsumer: BiConsumer<Int, Boolean>
    protected lateinit var colors: SparseIntArray

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
    ) : super(context, attrs, defStyleAttr)

    fun init(
        color: Int,
        isCustomColor: Boolean,
        _updateConsumer: BiConsumer<Int, Boolean>,
    ) {
        this.updateConsumer = _updateConsumer
        // The picker's callback goes to onColorChanged, so a color chosen there moves the check
        // and reaches updateConsumer.
        customColorPicker = CustomColorPicker(context) { c: Int, b: Boolean ->
            onColorChanged(
                c,
                b
            )
        }
        // currentColor is set before the subclass hooks run. colorViews must be filled before
        // changeCheckedImageView reads it. init itself never calls updateConsumer.
        currentColor = color
        setColorViews()
        setColors(color)
        changeCheckedImageView(getIndexByColor(color, isCustomColor))
    }

    override abstract fun onClick(view: View)

    abstract fun setColors(color: Int)

    protected abstract fun setColorViews()

    protected abstract fun getIndexByColor(color: Int, isCustomColor: Boolean): Int

    private fun changeCheckedImageView(colorIndex: Int) {
        // colorViews[i] looks up by key, not position, so a gap in keys 0 until size() yields
        // null, which is logged and skipped.
        for (i in 0 until colorViews.size()) {
            val colorView = colorViews[i]
            if (colorView == null) {
                Log.e(TAG, "Color view is null in $i")
                continue
            }
            // Only the view keyed colorIndex shows a check and the rest are cleared, so an index
            // such as -1 leaves none checked.
            if (i == colorIndex) {
                colorView.setImageDrawable(
                    if (colorIndex == NUM_COLOR) {
                        resources.getDrawable(R.drawable.check_black, null)
                    } else {
                        resources.getDrawable(R.drawable.check_white, null)
                    }
                )
            } else {
                colorView.setImageDrawable(null)
            }
        }
    }

    /**
     * Reads colorViews, so measuring before init fails on the lateinit field.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Update color button layout to fit in the container.
        updateColorButtonLayout(MeasureSpec.getSize(widthMeasureSpec))
    }

    private fun updateColorButtonLayout(widthForColorButtons: Int) {
        val itemSize =
            resources.getDimensionPixelSize(R.dimen.popup_folder_color_button_size)
        val minWidthForColorButtons = itemSize * NUM_COLOR + 1
        if (widthForColorButtons > minWidthForColorButtons) {
            // Spare width beyond one more button is split over NUM_COLOR gaps with integer
            // division. For itemSize 40 and width 300, the minimum is 201 and the margin is (300 -
            // 201 - 40) / 5 = 11.
            val widthMargin = (widthForColorButtons - minWidthForColorButtons - itemSize) / NUM_COLOR
            // Keys 1 to NUM_COLOR get the margin; the view at key 0 keeps its own.
            for (i in 1..NUM_COLOR) {
                val colorView = colorViews[i]
                if (colorView == null) {
                    Log.e(TAG, "Color view is null in $i")
                    continue
                }
                // The cast needs LinearLayout.LayoutParams, as direct children of a LinearLayout
                // have.
                val layoutParams =
                    colorView.layoutParams as LayoutParams
                layoutParams.marginStart = widthMargin
                colorView.layoutParams = layoutParams
            }
        }
    }

    fun onColorChanged(color: Int, customColor: Boolean) {
        currentColor = color
        changeCheckedImageView(getIndexByColor(color, customColor))
        updateConsumer.accept(
            currentColor,
            customColor
        )
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Alpha tracks the enabled state: 0.4 when disabled, 1.0 when enabled.
        this.alpha = if (enabled) ENABLED_ALPHA else DISABLED_ALPHA
    }

    companion object {
        private const val TAG = "Palette"
        private const val NUM_COLOR = 5
        private const val DISABLED_ALPHA = 0.4f
        private const val ENABLED_ALPHA = 1.0f
    }
}
