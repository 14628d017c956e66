/*
 * Two drawing passes, before and after, over the same render info.
 */
package com.cyrerel.ui.common.iconview.renderer

import android.graphics.Canvas

interface IconRenderManager {
    fun preDraw(canvas: Canvas?, renderInfo: RenderInfo)
    fun postDraw(canvas: Canvas?, renderInfo: RenderInfo)
}
