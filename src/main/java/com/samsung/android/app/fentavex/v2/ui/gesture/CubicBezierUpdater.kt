/*
 * Receives control points in 0..1, with toSave set on release.
 */
package com.samsung.android.app.fentavex.v2.ui.gesture

interface CubicBezierUpdater {
    fun updateCubicBezier(x1: Float, y1: Float, x2: Float, y2: Float, toSave: Boolean)
}
