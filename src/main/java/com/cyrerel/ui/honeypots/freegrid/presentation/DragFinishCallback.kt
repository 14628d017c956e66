/*
 * When a drop completes, ends the drag animation through the operator if one was given. The drop
 * target and drag info go unused.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import com.cyrerel.common.interfaces.drag.DragAnimationOperator
import com.cyrerel.sdk.DragInfo
import com.cyrerel.sdk.DropTarget

class DragFinishCallback(
    private val dragAnimationOperator: DragAnimationOperator?,
): (DropTarget, DragInfo) -> Unit {
        override fun invoke(target: DropTarget, dragInfo: DragInfo) {
            dragAnimationOperator?.finish()
        }
}
