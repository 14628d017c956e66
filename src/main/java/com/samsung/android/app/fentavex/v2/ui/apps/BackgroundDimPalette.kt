/*
 * Provides a Palette with five preset dim colors and a sixth custom-color slot, finding both the
 * color values and their swatch views by resource name. setColors fills colors at indices 0–4 from
 * background_dim_color_1..5. setColorViews binds six swatch views with ids
 * background_dim_color_1..6 and makes this the click listener of each. A click maps the view back
 * to its index: 0–4 report that preset color, and 5 opens the custom color picker. getIndexByColor
 * uses the same numbering, so a custom color maps to slot 5.
 */
package com.samsung.android.app.fentavex.v2.ui.apps

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.util.SparseArray
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import com.samsung.android.app.fentavex.common.Palette

class BackgroundDimPalette
    : Palette, View.OnClickListener {

    companion object {
        private const val TAG = "BackgroundDimPalette"
        private const val NUM_DIM_COLOR = 5
        private const val INVALID_INDEX = -1
    }

    constructor(context: Context): super(context)
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int)
            : super(context, attrs, defStyle)

    override fun setColors(color: Int) {
        colors = SparseIntArray()

        val inputPackageName = context.packageName
        var defaultIndex = 0
        repeat (NUM_DIM_COLOR) { i ->
            val resourceName = "background_dim_color_${i + 1}"
            val colorId = resources.getIdentifier(resourceName, "color", inputPackageName)
            val colorData = resources.getColor(colorId, null)
            colors.put(i, colorData)

            // If several presets equal color, the last match wins. With no match defaultIndex
            // stays 0, and the value is only logged.
            if (colorData == color) defaultIndex = i
        }
        Log.i(TAG, "setDimColors defaultIndex : $defaultIndex")
    }

    override fun setColorViews() {
        colorViews = SparseArray<ImageView>()

        val inputPackageName = context.packageName
        repeat(NUM_DIM_COLOR + 1) {
            val id = "background_dim_color_${it + 1}"
            val resourceId = resources.getIdentifier(id,"id",inputPackageName)
            val colorView = findViewById<ImageView>(resourceId)
            colorView.setOnClickListener(this)
            colorViews.put(it, colorView)
        }
    }

    // Returns INVALID_INDEX when a non-custom color matches none of the five presets.
    override fun getIndexByColor(color: Int, isCustomColor: Boolean): Int {
        if (isCustomColor) {
            return NUM_DIM_COLOR
        }

        repeat(NUM_DIM_COLOR) {
            if (colors.get(it) == color) {
                return it
            }
        }
        return INVALID_INDEX
    }

    private fun getIndexByView(view: View): Int {
        repeat (NUM_DIM_COLOR + 1) {
            if (colorViews.get(it) == view) {
                return it
            }
        }
        return INVALID_INDEX
    }

    override fun onClick(v: View) {
        val index = getIndexByView(v)

        if (index == INVALID_INDEX) {
            return
        }

        // A disabled palette ignores clicks on every swatch, the custom slot included.
        if (isEnabled.not()) {
            return
        }

        // index 5 is Add Custom Color
        if(index == NUM_DIM_COLOR){
            customColorPicker.showDialog(context, currentColor)
        } else {
            onColorChanged(colors.get(index), false)
        }
        return
    }
}
