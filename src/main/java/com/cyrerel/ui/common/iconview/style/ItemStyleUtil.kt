/*
 * Holds the size math shared by the item style factories: a fit check against 90% of the cell,
 * label height from font metrics, centering, and dp/px conversion with the icon text ratio.
 * createCustomItemStyle chains them: it shrinks the label text to fit the cell height, then
 * shrinks icon and padding if the result still fails the fit check, and finally centers the
 * content.
 */
package com.cyrerel.ui.common.iconview.style

import android.graphics.Paint
import android.graphics.Point
import android.graphics.Typeface
import android.util.DisplayMetrics
import android.util.Size
import android.util.TypedValue
import com.cyrerel.common.utils.IconBaseInfo
import com.cyrerel.sdk.source.entity.ItemStyle
import kotlin.math.ceil
import kotlin.ranges.coerceAtLeast

object ItemStyleUtil {

    // Resize-ratio to ensure the item size and the label size are within the cell.
    const val ITEM_RESIZE_RATIO = 0.9f

    /**
     * Example: cell 100x100, item 60, padding 8, text 20 gives 88 <= 90 and 60 <= 90, so the style
     * is valid.
     */
    fun isValidStyle(cellSize: Size, itemSize: Int, textPadding: Int = 0, textHeight: Int = 0) =
        cellSize.height * ITEM_RESIZE_RATIO >= itemSize + textPadding + textHeight &&
                cellSize.width * ITEM_RESIZE_RATIO >= itemSize

    fun getTextHeightPx(
        displayMetrics: DisplayMetrics,
        textSize: Float,
        calculated: Boolean = false
    ): Int {
        // A size of zero or less returns 0 at once; with calculated set, textSize is taken as
        // pixels already, otherwise it is converted from dp.
        val labelTextSizePx = if (textSize <= 0) return 0
        else (if (!calculated) getTextPxSize(displayMetrics, textSize).toFloat() else textSize)

        val p = Paint()
        p.textSize = labelTextSizePx
        p.typeface = Typeface.create(Typeface.create("sec", Typeface.NORMAL), 400, false)
        // A new Paint is built per call; the height is font bottom minus top plus leading, rounded
        // up.
        return ceil(p.fontMetrics.bottom - p.fontMetrics.top + p.fontMetrics.leading).toInt()
    }

    /**
     * Integer division truncates odd remainders, and the result goes negative when item or content
     * exceeds the cell.
     */
    fun getItemPosition(cellSize: Size, itemSize: Int, contentSize: Int): Point {
        val x = (cellSize.width - itemSize) / 2
        val y = (cellSize.height - contentSize) / 2
        return Point(x, y)
    }

    fun getContentSize(displayMetrics: DisplayMetrics, itemSize: Int, drawablePadding: Int, labelSize: Float) =
        itemSize + drawablePadding + getTextHeightPx(displayMetrics, labelSize)

    fun createCustomItemStyle(
        displayMetrics: DisplayMetrics,
        densityDpi: Int,
        cellSize: Size,
        itemSize: Int,
        textPadding: Int = 0,
        labelSize: Float = 0f,
        minLabelSize: Float = 0f,
        withoutText: Boolean = false
    ): ItemStyle {
        // Both values come from the dp labelSize.
        val textHeight = getTextHeightPx(displayMetrics, labelSize)
        val textSizePx = getTextPxSize(displayMetrics, labelSize)
        val styleHeight = itemSize + textPadding + textHeight
        val fixedTextSizeDp = if (withoutText) 0f else {
            // Holds a pixel value despite its name. Example: cell height 100, item 60, padding 8,
            // text height 40 overflows by 8, so text scales by 32/40 = 0.8, floored at
            // minLabelSize.
            minLabelSize.coerceAtLeast(
                if (styleHeight > cellSize.height)
                    textSizePx * ((textHeight - (styleHeight - cellSize.height)) / textHeight.toFloat())
                else textSizePx
            )
        }

        // Passed as calculated because the value is already in pixels.
        val fixedTextHeight = getTextHeightPx(displayMetrics, fixedTextSizeDp, true)
        var fixedItemSizePx = itemSize
        var fixedTextPaddingPx = textPadding
        // The check uses the original item size. Example: cell 100x100, text height 32, item 60,
        // padding 8 gives ratio 58/68 ≈ 0.853, below the width cap 1.5, so item 51 and padding 6.
        if (!isValidStyle(cellSize, itemSize, textPadding, fixedTextHeight)) {
            val fixedRatio = (((cellSize.height * ITEM_RESIZE_RATIO) -
                    fixedTextHeight).toFloat() / (itemSize + textPadding).toFloat())
                .coerceAtMost((cellSize.width * ITEM_RESIZE_RATIO) / itemSize.toFloat())
                .coerceAtLeast(0f)
            fixedItemSizePx = (itemSize * fixedRatio).toInt()
            fixedTextPaddingPx = (textPadding * fixedRatio).toInt()
        }

        val itemStyle = ItemStyle(
            fixedItemSizePx,
            drawablePadding = fixedTextPaddingPx
        ).also {
            if (withoutText) it.labelStyle.hideLabel = true
            it.labelStyle.orientation = 0
            // Stored back in dp so getContentSize below can convert it to pixels again.
            it.labelStyle.textSize = getTextDpSize(densityDpi, fixedTextSizeDp)
        }
        itemStyle.position = getItemPosition(
            cellSize, fixedItemSizePx,
            getContentSize(
                displayMetrics,
                fixedItemSizePx,
                fixedTextPaddingPx,
                itemStyle.labelStyle.textSize
            )
        )

        return itemStyle
    }

    private fun getTextDpSize(densityDpi: Int, textSize: Float): Float {
        // Undoes getTextPxSize: divides out the icon text ratio, then scales pixels to dp by 160
        // over densityDpi.
        val pxSize = textSize / IconBaseInfo.iconTextSizeRatio
        val scale = DisplayMetrics.DENSITY_DEFAULT.toFloat() / densityDpi
        return pxSize * scale
    }

    /**
     * Returns pxSize when textSize is given in dp
     */
    fun getTextPxSize(displayMetrics: DisplayMetrics, textSize: Float): Float {
        // Converts dp to pixels for the display, then applies the icon text ratio.
        val psPxSize =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textSize, displayMetrics)
        return psPxSize * IconBaseInfo.iconTextSizeRatio
    }
}
