package com.cyrerel.ui.common.widget

import android.appwidget.AppWidgetProviderInfo
import android.content.Context
import android.graphics.Point
import android.os.Parcel
import android.os.Trace

import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info

/**
 * [AppWidgetProviderInfo] with span information.
 *
 * @property spanX The span in the x direction when the widget is inserted into the widget space.
 * @property spanY The span in the y direction when the widget is inserted into the widget space.
 * @property minSpanX The minimum span in the x direction if the widget can be resized.
 * @property minSpanY The minimum span in the y direction if the widget can be resized.
 * @property maxSpanX The maximum span in the x direction if the widget can be resized.
 * @property maxSpanY The maximum span in the y direction if the widget can be resized.
 */
class HoneyAppWidgetProviderInfo(parcel: Parcel) : AppWidgetProviderInfo(parcel), LogTag {
    override val TAG = "HoneyAppWidgetProviderInfo"

    /**
     * All spans stay at DEFAULT_VALUE until initSpans runs.
     */
    var spanX: Int = DEFAULT_VALUE
    var spanY: Int = DEFAULT_VALUE

    var minSpanX: Int = DEFAULT_VALUE
    var minSpanY: Int = DEFAULT_VALUE

    var maxSpanX: Int = DEFAULT_VALUE
    var maxSpanY: Int = DEFAULT_VALUE

    /**
     * Initializes the information about the span in the current resolution info
     */
    fun initSpans(context: Context, targetGrid: Point) {
        val values = WidgetSpanUtil.initSpans(context, targetGrid, this)
        spanX = values.span.x
        spanY = values.span.y
        minSpanX = values.minSpan.x
        minSpanY = values.minSpan.y
        maxSpanX = values.maxSpan.x
        maxSpanY = values.maxSpan.y

        info("provider : ${provider}, minSpanX : $minSpanX, minSpanY : $minSpanY, " +
                "maxSpanX: $maxSpanX, maxSpanY : $maxSpanY, " +
                "spanX : $spanX, spanY : $spanY, " +
                "minResizePx : (${minResizeWidth},${minResizeHeight}), maxResizePx : " +
                "(${maxResizeWidth},${maxResizeHeight}), targetGrid : $targetGrid")
    }

    /**
     * Initializes the information about the maximum span in the current resolution info
     */
    fun updateMaxSpan(context: Context, columns: Int, rows: Int) {
        // A non-positive max resize size means no limit, so the full grid is used. For example,
        // maxResizeWidth 0 on a 4x5 grid gives maxSpanX 4.
        val hvSizeMax = WidgetSpanUtil.getSpan(context, maxResizeWidth, maxResizeHeight,
            Point(columns, rows), true)
        maxSpanX = if (maxResizeWidth > 0) hvSizeMax[0] else columns
        maxSpanY = if (maxResizeHeight > 0) hvSizeMax[1] else rows

        // The max span is never below the min span, so this relies on initSpans having set the
        // mins. For example, minSpanX 3 and a computed max of 2 give maxSpanX 3.
        maxSpanX = maxOf(maxSpanX, minSpanX)
        maxSpanY = maxOf(maxSpanY, minSpanY)
    }

    /**
     * Check if the widget can be resized vertically
     * @param cellCountY The number of cells in the vertical direction for the current widget
     * @param originalCellCountY The number of cells in the vertical direction for the original
     *      widget, or -1 if there is none.
     */
    fun canResizeWidgetVertically(cellCountY: Int, originalCellCountY: Int): Boolean {
        // True if vertical resize is allowed and either the current height is above the minimum,
        // or the original widget was smaller than the minimum. An original of -1 turns off the
        // second case.
        return ((resizeMode and RESIZE_VERTICAL) != 0 && minSpanY < cellCountY)
                || (originalCellCountY != -1
                    && (resizeMode and RESIZE_VERTICAL) != 0
                    && originalCellCountY < minSpanY)
    }

    /**
     * Check if the widget can be resized horizontally
     * @param cellCountX The number of cells in the horizontal direction for the current widget
     * @param originalCellCountX The number of cells in the horizontal direction for the original
     *      widget, or -1 if there is none.
     */
    fun canResizeWidgetHorizontally(cellCountX: Int, originalCellCountX: Int): Boolean {
        // Same rule as the vertical check, applied to width.
        return ((resizeMode and RESIZE_HORIZONTAL) != 0 && minSpanX < cellCountX)
                || (originalCellCountX != -1
                    && (resizeMode and RESIZE_HORIZONTAL) != 0
                    && originalCellCountX < minSpanX)
    }

    companion object {
        fun fromProviderInfo(context: Context,
                             info: AppWidgetProviderInfo, targetGrid: Point
        ): HoneyAppWidgetProviderInfo {
            try {
                // endSection runs in finally, so the trace section is closed even if span init
                // throws.
                Trace.beginSection("fromProviderInfo")
                val honeyInfo: HoneyAppWidgetProviderInfo
                // An existing HoneyAppWidgetProviderInfo is reused as is; its spans are recomputed
                // in place for targetGrid.
                if (info is HoneyAppWidgetProviderInfo) {
                    honeyInfo = info
                } else {
                    // Copy the info through a parcel to create a HoneyAppWidgetProviderInfo.
                    val parcel = Parcel.obtain()
                    info.writeToParcel(parcel, 0)
                    // Rewinds the parcel so the constructor reads from the start.
                    parcel.setDataPosition(0)
                    honeyInfo = HoneyAppWidgetProviderInfo(parcel)
                    parcel.recycle()
                }

                honeyInfo.initSpans(context, targetGrid)
                return honeyInfo
            } finally {
                Trace.endSection()
            }
        }
    }
}
