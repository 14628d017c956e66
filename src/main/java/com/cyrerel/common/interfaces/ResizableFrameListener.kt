/*
 * Declares callbacks for creating and updating cell layout params, detaching, and dismissing with
 * a reason.
 */
package com.cyrerel.common.interfaces

import android.view.View
import com.cyrerel.common.ui.BaseCellLayout

interface ResizableFrameListener {
    fun updateParam(view: View)
    /**
     * Omitted spans default to one by one at scale 1f.
     */
    fun createParam(
        view: View,
        cellX: Int,
        cellY: Int,
        spanX: Int = 1,
        spanY: Int = 1,
        scale: Float = 1f
    ): BaseCellLayout.BaseCellLayoutParam
    fun doOnDetach()
    fun dismiss(reason : String)
}
