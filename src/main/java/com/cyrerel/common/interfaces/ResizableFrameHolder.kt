/*
 * Declares showing a resize frame over a target view inside a parent, clearing it, and querying
 * its state and touch controller.
 */
package com.cyrerel.common.interfaces

import android.view.View
import android.view.ViewGroup
import com.cyrerel.common.interfaces.widget.WidgetResizableFrameListener
import com.cyrerel.common.widget.BaseResizableFrame

interface ResizableFrameHolder {
    fun showResizeFrame(
        frame: BaseResizableFrame,
        targetView: View,
        parent: ViewGroup,
        widgetResizableFrameListener: WidgetResizableFrameListener
    )
    /**
     * Callers that omit a reason pass the string "4".
     */
    fun clearResizeFrameIfExists(reason: String = "4")
    fun isWidgetResizeShowing(): Boolean
    fun getWidgetResizeFrameTouchController(): TouchController?
    fun isResizable(): Boolean
    fun isRotated(): Boolean
}
