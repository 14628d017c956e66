/*
 * Keeps at most one focus outline frame per holder: showing one first clears any earlier frame,
 * then adds a new frame sized from the cell layout's grid to that layout and points it at the
 * widget view. The holder remembers which layout it added the frame to, so a later clear removes
 * it from that parent. Clearing resets both fields, so a second clear does nothing.
 */
package com.cyrerel.ui.common.widget

import com.cyrerel.common.di.CyreRelScoped
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.warn
import com.cyrerel.common.widget.SpannableWidgetView
import com.cyrerel.sdk.transition.SearchableView
import com.cyrerel.ui.common.CellLayout
import javax.inject.Inject

@CyreRelScoped
class WidgetFocusOutlineHolder @Inject constructor() : LogTag {
    override val TAG: String = "WidgetFocusOutlineHolder"

    private var cellLayout: CellLayout? = null
    private var widgetFocusOutlineFrame: WidgetFocusOutlineFrame? = null

    fun showWidgetFocusOutline(spannableWidgetView: SpannableWidgetView, cellLayout: CellLayout) {
        // Clearing comes first, so even a rejected request removes the previous outline.
        clearWidgetFocusOutlineIfExists()
        // The view must already be a child of this layout and also a SearchableView; otherwise no
        // frame is made and both fields stay null.
        if (cellLayout.indexOfChild(spannableWidgetView.view) < 0 || spannableWidgetView !is SearchableView) {
            warn("showWidgetFocusOutline - SpannableView is invalid child of CellLayout")
            return
        }

        this.cellLayout = cellLayout

        widgetFocusOutlineFrame = WidgetFocusOutlineFrame(
            cellLayout.context,
            cellLayout.cellX,
            cellLayout.cellY,
            cellLayout.cellWidth,
            cellLayout.cellHeight,
            cellLayout.isRtl
        ).also {
            cellLayout.addView(it)
            it.setTargetSpannableView(spannableWidgetView)
        }
    }

    fun clearWidgetFocusOutlineIfExists() {
        // Removal goes through the stored layout, since that is the frame's parent, whatever
        // layout the next call passes.
        widgetFocusOutlineFrame?.let { cellLayout?.removeView(it) }
        widgetFocusOutlineFrame = null
        cellLayout = null
    }
}
