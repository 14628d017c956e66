// Stands in for AOSP WM-shell's TriangleShape: an isosceles triangle pointing up or down, for popup arrows.
package com.android.wm.shell.common

import android.graphics.Path
import android.graphics.drawable.shapes.PathShape

object TriangleShape {
    @JvmStatic
    fun create(width: Float, height: Float, isPointingUp: Boolean): PathShape {
        val path = Path()
        if (isPointingUp) {
            path.moveTo(0f, height)
            path.lineTo(width, height)
            path.lineTo(width / 2, 0f)
        } else {
            path.moveTo(0f, 0f)
            path.lineTo(width / 2, height)
            path.lineTo(width, 0f)
        }
        path.close()
        return PathShape(path, width, height)
    }
}
