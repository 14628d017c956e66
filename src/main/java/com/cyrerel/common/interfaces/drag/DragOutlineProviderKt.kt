/*
 * Drag target center of a view: its provider-given center if non-null, else half its width and
 * height.
 */
@file:JvmName("DragOutlineProviderKt")

package com.cyrerel.common.interfaces.drag

import android.graphics.PointF
import android.view.View

val View.dragTargetCenterPosition: PointF
    get() {
        val rv = PointF()
        val pos = (this as? OutlineInfoProvider)?.centerPosition?.let { PointF(it) } ?: PointF(width / 2f, height / 2f)
        rv.x = pos.x
        rv.y = pos.y
        return rv
    }
