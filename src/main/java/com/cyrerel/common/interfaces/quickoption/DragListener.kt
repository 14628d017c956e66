/*
 * Drag callbacks for an item's view: by default startDrag declines by returning false, and changes
 * of target screen are ignored.
 */
package com.cyrerel.common.interfaces.quickoption

import android.graphics.PointF
import android.view.View
import com.cyrerel.sdk.source.entity.BaseItem

interface DragListener {
    fun startDrag(iconItem: BaseItem, view: View,
                  position: Int, point: PointF? = null): Boolean {
        return false
    }

    fun onChangeTargetScreen(view: View) {}
}
